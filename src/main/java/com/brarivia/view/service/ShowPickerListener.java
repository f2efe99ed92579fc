/*
 * On the first click shows a loading dialog and starts activity task 819; once the activity's
 * addressDialog exists, later clicks just show it again.
 */
package com.brarivia.view.service;

import android.view.View;

import com.brarivia.owner.R;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.widget.LoadingDialog;

class ShowPickerListener implements View.OnClickListener {
	final RepairActivity activity;
	
	ShowPickerListener(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		if (activity.addressDialog == null) {
			LoadingDialog.showLoading(R.string.prg_loading, activity);
			new ThreadActivityTask(activity, 819).execute();
		} else {
			activity.addressDialog.show();
		}
	}
}
