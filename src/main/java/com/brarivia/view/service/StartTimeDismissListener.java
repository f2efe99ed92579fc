/*
 * When the start-time dialog closes, asks the RepairActivity reached through
 * StartTimeClickListener to run updateSubmitColor.
 */
package com.brarivia.view.service;

import android.content.DialogInterface;

class StartTimeDismissListener implements DialogInterface.OnDismissListener {
	
	final StartTimeClickListener owner;
	
	StartTimeDismissListener(StartTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.owner.updateSubmitColor();
	}
}
