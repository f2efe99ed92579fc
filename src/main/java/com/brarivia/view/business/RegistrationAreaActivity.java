/*
 * Collects an ID-card image and an other-information image for space verification and submits them
 * with the community and space ids from the launching intent. onCreate reads the intent, binds the
 * views, then attaches the listeners. The two pick listeners start the image picker, and
 * onActivityResult stores the returned path and redraws only the image that changed.
 * SubmitClickListener checks both paths and starts a background task whose arguments reach
 * runInBackground as idCardPath, then otherInfoPath. A successful submit leaves through
 * onBackClick, which may first open MainActivity.
 */
package com.brarivia.view.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.imageselect.ImageDisplayHelper;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 空间认证页面
 */
public class RegistrationAreaActivity extends BaseThreadActivity {

	private View leftView;
	private ImageView idCardImageView;
	private ImageView otherInfoImageView;
	private TextView commitTextView;

	/**
	 * These are package-visible so the pick listeners can pre-select the current images and
	 * SubmitClickListener can send them. Null or empty means no image has been chosen.
	 */
	String idCardPath;
	String otherInfoPath;

	/**
	 * Masking with 0xffff keeps the request code in 0..65535; for example, an id of 0x7f0a0012
	 * gives 0x0012, or 18.
	 */
	int idCardRequestCode = (Math.abs(R.id.idCardImageView) & 0xffff);
	int otherInfoRequestCode = (Math.abs(R.id.otherInfoImageView) & 0xffff);
	private ImageLoader imageLoader;
	private String communityId;
	private String spaceId;
	private String accountId;

	/**
	 * Binds the four views. It must run after setContentView and before bindListeners attaches the
	 * listeners.
	 */
	private void findViews() {
		commitTextView = (TextView) findViewById(R.id.commitTextView);
		leftView = findViewById(R.id.leftView);
		idCardImageView = (ImageView) findViewById(R.id.idCardImageView);
		otherInfoImageView = (ImageView) findViewById(R.id.otherInfoImageView);

	}

	final boolean hasIdCardImage() {
		return !StringUtil.isEmpty(idCardPath);
	}

	final boolean hasOtherInfoImage() {
		return !StringUtil.isEmpty(otherInfoPath);
	}

	/**
	 * Redraws one of the two images. A set path shows the picked file; a cleared path shows the
	 * white background with the green circle placeholder.
	 */
	private void refreshImages(boolean isIdCard) {
		if (isIdCard) {
			if (hasIdCardImage()) {
				ImageDisplayHelper.displayImage(imageLoader, idCardPath, idCardImageView,
						100.0F);
			} else {
				idCardImageView
						.setBackgroundColor(ResourceUtil.getColor(R.color.white_background));
				idCardImageView.setImageResource(R.drawable.green_circle);
			}
		} else {
			if (hasOtherInfoImage()) {
				ImageDisplayHelper.displayImage(imageLoader, otherInfoPath,
						otherInfoImageView, 100.0F);
			} else {
				otherInfoImageView
						.setBackgroundColor(ResourceUtil.getColor(R.color.white_background));
				otherInfoImageView.setImageResource(R.drawable.green_circle);
			}
		}
		// The submit text turns green only once both images are present.
		if (hasIdCardImage() && hasOtherInfoImage()) {
			commitTextView.setTextColor(ResourceUtil.getColor(R.color.text_green));
		}
	}

	/**
	 * accountId, communityId and spaceId are read once here and later passed to
	 * submitRegistration.
	 */
	private void readIntentData() {
		accountId = userBiz.getAccountId();
		Intent intent = getIntent();
		communityId = intent.getStringExtra("com.brarivia.key4community_id");
		spaceId = intent.getStringExtra("com.brarivia.key4space_id");

	}

	private void bindListeners() {
		leftView.setOnClickListener(new RegistrationAreaBackClickListener(this));
		idCardImageView.setOnClickListener(new IdCardPickClickListener(this));
		otherInfoImageView.setOnClickListener(new OtherInfoPickClickListener(this));
		commitTextView.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected Object runInBackground(int what, Object... args) throws CsqException {
		return userBiz.submitRegistration(accountId, (String) args[0],
				(String) args[1], communityId, spaceId);
	}

	@Override
	public void onTitleViewsReady(TextView left, TextView title, TextView right) {

	}

	@Override
	protected boolean onTaskResult(boolean isOK, int what, Object result) {
		// On success the page leaves the same way as a back press, including the BACK_TO_MAIN
		// check.
		if (isOK) {
			onBackClick(null);
		}
		return false;
	}

	@Override
	public void onBackClick(View view) {
		// BACK_TO_MAIN defaults to false, so MainActivity is started before the page closes only
		// when the launching intent set it.
		if (getIntent().getBooleanExtra("BACK_TO_MAIN", false)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.onBackClick(view);
	}

	@Override
	protected void initActionBar() {
		// Any exception from initTitleLayout is caught and dropped, so the page still opens.
		try {
			initTitleLayout();

		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean changed = false;
		boolean updateIdImg = false;
		// Other request codes, cancelled picks and a missing data intent leave both paths
		// untouched.
		if ((idCardRequestCode == requestCode || otherInfoRequestCode == requestCode)
				&& Activity.RESULT_OK == resultCode && data != null) {
			ArrayList<String> selectedImageList = data.getStringArrayListExtra("dataList");
			String value;
			// Only the first returned path is kept; an empty or missing list clears the path for
			// that request.
			if (selectedImageList != null && selectedImageList.size() > 0) {
				if (idCardRequestCode == requestCode) {
					value = idCardPath;
					idCardPath = selectedImageList.get(0);
					// Picking the same file again, e.g. "a.jpg" then "a.jpg", gives changed false,
					// so there is no redraw.
					changed = (idCardPath == null || !idCardPath.equals(value));
					updateIdImg = true;
				} else {
					value = otherInfoPath;
					otherInfoPath = selectedImageList.get(0);
					changed = (otherInfoPath == null || !otherInfoPath.equals(value));
					updateIdImg = false;
				}
			} else {
				if (idCardRequestCode == requestCode) {
					value = idCardPath;
					idCardPath = null;
					changed = (idCardPath == null || !idCardPath.equals(value));
					updateIdImg = true;
				} else {
					value = otherInfoPath;
					otherInfoPath = null;
					// Clearing counts as a change only when a path was set before, so the
					// placeholder is drawn once.
					changed = (value != null);
					updateIdImg = false;
				}
			}
			if (changed) {
				refreshImages(updateIdImg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeration_area);
		imageLoader = ImageLoader.getInstance();
		readIntentData();
		findViews();
		bindListeners();
	}
}
