/*
 * Collects the address a user registers under in a chosen community and submits it. onCreate reads
 * the selected community space from the intent. initViews then shows a free-text address field,
 * or, for a standard community, starts task 510 to load child spaces. Each non-empty child list
 * adds a tappable "请选择" row below the earlier ones, and when a level returns no children, the
 * submit controls are enabled. Submitting runs task 511, which sends either the space id or the
 * typed address; on success it records the community on the current user and returns to
 * MainActivity. selectedSpace, spaceType and firstLoad are shared by the UI callbacks and the
 * background task and change as the user moves down the levels.
 */
package com.brarivia.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivia.biz.PersonalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.user.UserProfile;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RegistrationAddressActivity extends BaseThreadActivity implements
		View.OnClickListener {
	private String userId;
	private String communityId;
	private String communityName;
	Button submitButton;
	TextView commitTextView;
	private EditText addressInput;

	/**
	 * Read from the IS_FROM_CHOOSE_COMMUNITY extra; decides whether changing community starts the
	 * chooser again.
	 */
	private boolean fromChooseCommunity = false;
	/**
	 * In the shown code it becomes false only when a 510 load returns no children; a standard
	 * community can be submitted only after that.
	 */
	boolean spacesAvailable = true;
	/**
	 * Stays true until a 510 result with children arrives. While it is true, a single child is
	 * selected automatically and the next level is loaded without showing a row.
	 */
	private boolean firstLoad = true;

	private PersonalBiz personalBiz;
	private Handler handler;
	LinearLayout spaceContainer;
	ScrollView scrollView;
	/**
	 * Increased for each row added and stored as that row's tag, so rows are numbered 0, 1, 2 in
	 * the order they appear.
	 */
	int spaceCount = 0;
	String spaceId;
	PersonnalSpace selectedSpace;
	ArrayList<PersonnalSpace> spaceList = new ArrayList<PersonnalSpace>();
	private LinearLayout.LayoutParams itemLayoutParams;
	private View.OnClickListener itemClickListener;
	private String spaceType;
	/**
	 * True when is_standard_community is 1; it chooses the path in initViews, isAddressComplete
	 * and the 511 request.
	 */
	private boolean standardCommunity = false;

	private void initViews() {
		commitTextView = (TextView) findViewById(R.id.commitTextView);
		submitButton = (Button) findViewById(R.id.submitButton);
		// Both submit controls start disabled; on the standard path they are enabled here only
		// when a level returns no children.
		submitButton.setEnabled(false);
		commitTextView.setEnabled(false);
		addressInput = (EditText) findViewById(R.id.etAddressNotStandard);
		spaceContainer = (LinearLayout) findViewById(R.id.selectedContainerLinearLayout);
		scrollView = (ScrollView) findViewById(R.id.svContainer);
		TextView communityNameTextView = (TextView) findViewById(R.id.communityNameTextView);
		communityNameTextView.setText(selectedSpace.getCommunity_name());

		if (selectedSpace != null
				&& selectedSpace.getIs_standard_community() == 1) {
			standardCommunity = true;
			addressInput.setVisibility(View.GONE);
			// Task 510 takes no parameters; runInBackground reads selectedSpace and spaceType
			// instead.
			new ThreadActivityTask(this, 510).execute();

		} else {
			addressInput.setVisibility(View.VISIBLE);
			addressInput.addTextChangedListener(new RegistrationAddressTextWatcher(this));
		}

	}

	// whether the address is complete enough to submit
	private boolean isAddressComplete() {
		// Standard community: complete only after the last level returned no children. Otherwise:
		// complete when the typed address is non-empty.
		if (selectedSpace != null) {
			if (standardCommunity) {
				if (!spacesAvailable) {
					return true;
				}
			} else {
				if (!StringUtil.isEmpty(addressInput.getText().toString())) {
					return true;
				}
			}

		}
		return false;

	}

	private LinearLayout.LayoutParams getItemLayoutParams() {
		// Created once and shared by every row: full width, 34 dp high, with a 12 dp top margin.
		if (null == itemLayoutParams) {
			itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(this, 34));
			itemLayoutParams.topMargin = DensityUtil.dip2px(this, 12);
		}
		return itemLayoutParams;
	}

	private View.OnClickListener getItemClickListener() {
		// One listener instance serves every row; rows are told apart by their tags.
		if (itemClickListener == null) {
			itemClickListener = new SpaceTagClickListener(this);
		}
		return itemClickListener;
	}

	private void addSpaceItem(List<PersonnalSpace> spaceDatas) {
		// 添加选择框
		TextView selectItem = new TextView(this);
		selectItem.setHint("请选择");
		selectItem.setHintTextColor(ResourceUtil
				.getColor(R.color.text_hint));
		selectItem.setBackgroundColor(ResourceUtil
				.getColor(R.color.edit_text_background));
		selectItem
				.setTextColor(ResourceUtil.getColor(R.color.login_text_grey));
		selectItem.setTextSize(18);
		selectItem.setPadding(DensityUtil.dip2px(this, 12), 0, 0, 0);

		// The default tag holds the row index, and key4SpaceData holds that row's list of choices.
		selectItem.setTag(spaceCount);
		selectItem.setTag(R.id.key4SpaceData, spaceDatas);
		selectItem.setGravity(Gravity.CENTER_VERTICAL);

		spaceCount++;
		selectItem.setOnClickListener(getItemClickListener());
		spaceContainer.addView(selectItem, getItemLayoutParams());
		// The runnable is posted rather than run directly, so it executes after this call returns
		// and the row is already in the container.
		handler.post(new RegistrationAddressScrollRunnable(this));
	}

	private void readIntentData() {
		// personalBiz and selectedSpace must be set here before initViews, which reads them and
		// may start a task.
		userId = userBiz.getUserId();
		personalBiz = (PersonalBiz) CsqManger.getInstance().getComponent(
				Type.PERSONALSPACEBIZ);
		selectedSpace = (PersonnalSpace) getIntent().getSerializableExtra(
				"com.brarivia.key4selected_space");
		// Without the extra, communityId and communityName stay null.
		if (selectedSpace != null) {
			communityId = selectedSpace.getCommunity_id();
			communityName = selectedSpace.getCommunity_name();
		}
		fromChooseCommunity = getIntent().getBooleanExtra(
				"IS_FROM_CHOOSE_COMMUNITY", false);
	}

	private void bindListeners() {

		findViewById(R.id.leftView).setOnClickListener(this);
		findViewById(R.id.communityChangeView).setOnClickListener(this);
		commitTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected Object runInBackground(int task, Object... params)
			throws CsqException {

		if (task == 511) {

			// Type 1 with the selected space id for a standard community, type 2 with the typed
			// address otherwise.
			return personalBiz.sendSpace(userId, selectedSpace.getCommunity_id(),
					standardCommunity ? 1
							: 2,
					standardCommunity ? selectedSpace.getSpace_id() : addressInput.getText()
							.toString());
		} else if (task == 510) {
			String spaceId = selectedSpace.getSpace_id();
			// A missing community id on the selected space is filled in from the value read from
			// the intent.
			if (StringUtil.isEmpty(selectedSpace.getCommunity_id())) {
				selectedSpace.setCommunity_id(communityId);
			}
			// First request: spaceType is empty, so the query uses "community" and the community
			// id. Later requests use the selected space's own type and id; e.g. after a single
			// child X is picked, the query is (X's type, X's id).
			if (StringUtil.isEmpty(spaceType)) {
				spaceType = "community";
				spaceId = selectedSpace.getCommunity_id();
			} else {
				spaceType = selectedSpace.getSpace_type();
			}
			return personalBiz.getChildSpaceIds(userId,
					selectedSpace.getCommunity_id(), spaceType, spaceId);
		} else
			return null;
	}

	@Override
	public void onTitleViewsReady(TextView leftTextView,
			TextView titleTextView, TextView rightTextView) {
	}

	@Override
	protected boolean onTaskResult(boolean result, int task, Object data) {
		if (task == 511) {
			// The in-memory current user gets the new community id and name; setCurrentUser is
			// called only when the user looked up by id has an empty community id.
			if (result) {

				UserProfile userProfile = userBiz.getCurrentUser();
				userProfile.setCommunity_id(communityId);
				userProfile.setCommunity_name(communityName);
				if (StringUtil.isEmpty(userBiz
						.getUserById(userId).getCommunity_id())) {
					userBiz.setCurrentUser(userProfile);
				}
				Intent i = new Intent(this, MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity in the task is brought forward with the
				// activities above it removed, and this activity also finishes.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		} else if (task == 510) {
			@SuppressWarnings("unchecked")
			List<PersonnalSpace> spaceDatas = (List<PersonnalSpace>) data;
			// This check ignores result; on the first load a single child is selected
			// automatically and the next level is requested at once.
			if (firstLoad && spaceDatas != null && spaceDatas.size() == 1) {
				firstLoad = false;
				selectedSpace = spaceDatas.get(0);
				spaceType = selectedSpace.getSpace_type();
				new ThreadActivityTask(this, 510).execute();

			} else if (result) {

				if (spaceDatas != null && !spaceDatas.isEmpty()) {
					if (firstLoad) {
						// Clearing firstLoad means later single-child levels show a row instead of
						// being picked automatically.
						firstLoad = false;
					}
					addSpaceItem(spaceDatas);

				} else {
					// No children means the last level was reached, so submitting is now allowed.
					spacesAvailable = false;
					submitButton.setEnabled(true);
					commitTextView.setEnabled(true);
				}
			}

		}

		return false;
	}

	@Override
	public void onBackClick(View v) {
		// With the BACK_TO_MAIN extra, MainActivity is started before the usual back handling.
		if (getIntent().getBooleanExtra("BACK_TO_MAIN", false)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.onBackClick(v);
	}

	@Override
	protected void initActionBar() {
		try {
			initTitleLayout();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftView:
			onBackClick(v);
			break;
		case R.id.communityChangeView: {
			// When opened from the chooser, this activity only finishes; otherwise it starts a new
			// chooser first.
			if (!fromChooseCommunity) {
				startActivity(new Intent(this, ChooseCommunityActivity.class));
			}
			finish();
			break;
		}
		case R.id.commitTextView:
		case R.id.submitButton: {

			// Incomplete input is ignored without any message.
			if (isAddressComplete()) {
				LoadingDialog.show(R.string.prg_sending, this);
				new ThreadActivityTask(this,
						511)
						.execute();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeration_address);
		// The handler must exist before initViews, because a 510 result can add rows that post to
		// it.
		handler = new Handler();
		readIntentData();
		initViews();
		bindListeners();
		// Registered here and unregistered in onDestroy.
		registerActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back calls onBackClick and then still passes the key event to the default handler.
			onBackClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}

}
