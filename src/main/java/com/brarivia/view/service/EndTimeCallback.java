/*
 * Receives the end time chosen on the wheel picker, stores it on the owning RepairActivity and
 * shows it formatted in the end-time text view.
 */
package com.brarivia.view.service;

import java.util.Date;

class EndTimeCallback implements TimeCallback {
	final EndTimeClickListener owner;
	EndTimeCallback(EndTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onTimeSelected(long timeStamp) {
		owner.activity.endTime = timeStamp;
		owner.activity.endTimeText.setText(
				owner.activity.dateFormat.format(new Date(owner.activity.endTime)));
	}
}
