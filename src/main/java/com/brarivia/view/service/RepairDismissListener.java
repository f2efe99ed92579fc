/*
 * Dialog dismiss listener that asks the RepairActivity to run updateSubmitColor whenever the
 * dialog it is attached to closes.
 */
package com.brarivia.view.service;

import android.content.DialogInterface;

class RepairDismissListener implements android.content.DialogInterface.OnDismissListener {
	final RepairActivity activity;
	
	RepairDismissListener(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.updateSubmitColor();
	}
}
