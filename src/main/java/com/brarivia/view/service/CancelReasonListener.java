/*
 * Forwards every check change in the reason radio group to the activity's updateSubmitState,
 * whichever button changed.
 */
package com.brarivia.view.service;

import android.widget.RadioGroup;

class CancelReasonListener implements RadioGroup.OnCheckedChangeListener {

	final CancleOrderActivity activity;

	CancelReasonListener(CancleOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.updateSubmitState();

	}

}
