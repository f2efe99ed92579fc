/*
 * When the service-type dialog closes, broadcasts a local ACTION_ADD_SERVICETYPE intent and then
 * finishes ChooseServiceActivity. The intent carries the location index and the add flag copied
 * from that activity's launching intent.
 */
package com.brarivia.view.business;

import android.content.DialogInterface;
import android.content.Intent;

class ServiceTypeDismissListener implements DialogInterface.OnDismissListener {
	final ChooseServiceActivity activity;

	ServiceTypeDismissListener(ChooseServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Intent intent = new Intent("com.brarivia.action.ACTION_ADD_SERVICETYPE");
		// Missing extras default to index 0 and add false.
		intent.putExtra("SERVICE_LOCATION_INDEX",
				activity.getIntent().getIntExtra("SERVICE_LOCATION_INDEX", 0));
		intent.putExtra("SERVICE_LOCATION_ADD",
				activity.getIntent().getBooleanExtra("SERVICE_LOCATION_ADD", false));
		activity.sendLocalBroadcast(intent);
		activity.finish();
	}
}
