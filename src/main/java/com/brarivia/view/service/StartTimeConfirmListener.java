/*
 * On the start-time dialog's confirm button, tells the picker held by StartTimeClickListener to
 * notify its selected time.
 */
package com.brarivia.view.service;

import android.view.View;

class StartTimeConfirmListener implements android.view.View.OnClickListener {
	final StartTimeClickListener owner;
	StartTimeConfirmListener(StartTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(View view) {
		owner.timePicker.notifyTimeSelected();
	}
}
