/*
 * Follows the same flow as the ID-card picker, but for the other-information image. It opens
 * SelectPicActivity with a capacity of one and the current otherInfoPath pre-selected, and the
 * result returns under otherInfoRequestCode.
 */
package com.brarivia.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;

class OtherInfoPickClickListener implements View.OnClickListener {

	final RegistrationAreaActivity activity;

	OtherInfoPickClickListener(RegistrationAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClass(activity, SelectPicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("SEL_CAPACITY", 1);
		ArrayList<String> selectedPicList = new ArrayList<String>();
		// An empty list is sent when no image has been chosen yet, so no blank path is passed to
		// the picker.
		if (!StringUtil.isEmpty(activity.otherInfoPath)) {
			selectedPicList.add(activity.otherInfoPath);
		}
		selectedPicList.trimToSize();
		bundle.putStringArrayList("dataList", selectedPicList);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, activity.otherInfoRequestCode);
	}
}
