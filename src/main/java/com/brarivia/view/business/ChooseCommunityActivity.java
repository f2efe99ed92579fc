/*
 * Lets a user search communities by keyword and pick one from a drop-down, or go to a map-based
 * search or to login instead. onCreate gets the personal-space component, looks up the views and
 * attaches the listeners. Tapping the search button with non-empty text starts a background task:
 * runInBackground stores the keyword and queries communities, and onTaskResult fills the
 * AutoCompleteTextView with an adapter built from the results and that keyword. The keyword field
 * is shared between the worker and the result callback, so it holds the last text searched.
 */
package com.brarivia.view.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.brarivia.adapter.CommunityListAdapter;
import com.brarivia.biz.PersonalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.LoadingDialog;

import java.util.List;

public class ChooseCommunityActivity extends BaseThreadActivity implements
		View.OnClickListener {
	private View loginView;
	private AutoCompleteTextView searchInput;
	private PersonalBiz personalBiz;
	private View searchButton;
	private View nearbySearchView;
	private String keyword;
	private List<PersonnalSpace> communitySpaces;
	/**
	 * When true, a finished search opens the drop-down at once; the search button sets it back to
	 * true before each search.
	 */
	boolean showDropDown = true;

	/**
	 * Wires listeners only; must run after findViews, which looks up the views these listeners
	 * attach to.
	 */
	private void bindListeners() {
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		loginView.setOnClickListener(this);
		nearbySearchView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	private void findViews() {
		searchInput = (AutoCompleteTextView) findViewById(R.id.actv_community_search);
		nearbySearchView = findViewById(R.id.rl_nearly_community_search);
		loginView = findViewById(R.id.rl_login);
		searchButton = findViewById(R.id.searchIBtn);
	}

	@Override
	protected Object runInBackground(int task, final Object... params)
			throws CsqException {
		// The field is written on the background thread and read later by onTaskResult to build
		// the adapter.
		keyword = (String) params[0];

		// Type 2 is searched with unknownCoordinate passed in both coordinate slots, together with
		// the typed keyword.
		return personalBiz.searchCommunities(
				2, unknownCoordinate
						, unknownCoordinate, (String) params[0]);
	}
	@Override
	public void onTitleViewsReady(TextView leftTextView,
			TextView titleTextView, TextView rightTextView) {
		titleTextView.setText(getString(R.string.choose_commumity));
		titleTextView.setTextColor(ResourceUtil
				.getColor(R.color.black));
		setLeftIcon(R.drawable.icon_jiantou_left);
		leftTextView.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.GONE);

	}

	@SuppressLint("NewApi")
	@Override
	protected boolean onTaskResult(boolean result, int task, Object data) {
		if (result) {

			// Unchecked cast: the search result is taken to be a List<PersonnalSpace>.
			communitySpaces = (List<PersonnalSpace>) data;
			CommunityListAdapter adapter = new CommunityListAdapter(
					communitySpaces, this
							, keyword);
			// The display width in pixels is read so the drop-down spans the whole screen, e.g.
			// 1080 on a 1080-pixel-wide display.
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getSize(point);
			this.searchInput.setDropDownWidth(point.x);
			this.searchInput.setAdapter(adapter);
			if (showDropDown) {
				this.searchInput.showDropDown();
			}
			// Item click and selection listeners are attached after each successful search, once
			// the new adapter is in place.
			this.searchInput.setOnItemClickListener(new CommunityItemClickListener(
					this));
			this.searchInput.setOnItemSelectedListener(new CommunityItemSelectedListener(
					this));
		}

		return false;
	}
	@Override
	protected int getActionBarColor() {
		return ResourceUtil
				.getColor(R.color.white);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchIBtn:
			// This local shadows the field; the field is set only in runInBackground, from the
			// task parameter.
			String keyword = searchInput.getText().toString();
			// Empty text starts no task and shows no loading dialog.
			if (!StringUtil.isEmpty(keyword)) {
				showDropDown = true;
				LoadingDialog.show(R.string.prg_searching, this);
				// Task id -1 with the typed text as its only parameter, which runInBackground
				// reads as params[0].
				new ThreadActivityTask(this, -1, keyword).execute();
			}
			break;
		
		case R.id.rl_nearly_community_search:
			startActivity(new Intent(this, ChooseCommunityMapActivity.class));
			break;
		case R.id.rl_login:
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("TO_MAIN_IF_IS_LOGIN", false);
			startActivity(i);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_community);

		// Must be set before any search task runs, since runInBackground calls it.
		personalBiz = (PersonalBiz) CsqManger.getInstance().getComponent(
				Type.PERSONALSPACEBIZ);

		findViews();
		bindListeners();
	}

}
