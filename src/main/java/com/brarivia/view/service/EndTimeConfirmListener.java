/*
 * On the end-time dialog's confirm button, tells the picker held by EndTimeClickListener to notify
 * its selected time.
 */
package com.brarivia.view.service;

import android.view.View;

class EndTimeConfirmListener implements android.view.View.OnClickListener {
	final EndTimeClickListener owner;
	EndTimeConfirmListener(EndTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(View view) {
		owner.timePicker.notifyTimeSelected();
	}
}
