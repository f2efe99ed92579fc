/*
 * Each time the cached start-time dialog is shown, redraws the picker's wheels and leaves its base
 * time unchanged.
 */
package com.brarivia.view.service;

import android.content.DialogInterface;

class StartTimeShowListener implements DialogInterface.OnShowListener {
	
	final StartTimeClickListener owner;
	
	StartTimeShowListener(StartTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		owner.timePicker.refreshWheels();
	}
}
