/*
 * Before the cached end-time dialog reappears, moves a past start time up to now and rebases the
 * picker on it, then redraws the wheels, the same setup EndTimeClickListener does on first open.
 */
package com.brarivia.view.service;

import android.content.DialogInterface;

class EndTimeShowListener implements DialogInterface.OnShowListener {
	final EndTimeClickListener owner;
	EndTimeShowListener(EndTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (System.currentTimeMillis() > owner.activity.startTime) {
			owner.activity.startTime = System.currentTimeMillis();
			owner.activity.startTimeText.setText("即刻");
		}
		owner.timePicker.setBaseTime(owner.activity.startTime);
		owner.timePicker.refreshWheels();
	}
}
