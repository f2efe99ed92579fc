/*
 * Whenever the end-time dialog closes, for any reason, asks the RepairActivity to run
 * updateSubmitColor.
 */
package com.brarivia.view.service;

import android.content.DialogInterface;

class EndTimeDismissListener implements DialogInterface.OnDismissListener {
	
	final EndTimeClickListener owner;
	
	EndTimeDismissListener(EndTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.activity.updateSubmitColor();
	}
}
