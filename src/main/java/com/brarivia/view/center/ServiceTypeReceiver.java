/*
 * Handles two broadcast actions for the address-and-item fragment. A delete action runs background
 * task 12 with the location id and service id extras, in that order. An add action stores the
 * selected position and scroll flag, jumps the list to its last row when the flag is set, then
 * refreshes the list.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarivia.owner.base.FragmentBackgroundTask;

class ServiceTypeReceiver extends BroadcastReceiver {
	
	final AddressAndItemFragment host;
	
	ServiceTypeReceiver(AddressAndItemFragment host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.brarivia.action.ACTION_DEL_SERVICETYPE".equals(action)) {
			String idForDelLoc = intent
					.getStringExtra("com.brarivia.action.KEY_FOR_DEL_LOCATION_ID");
			String idForDelServiceType = intent
					.getStringExtra("com.brarivia.action.KEY_FOR_DEL_SERVICE_ID");
			new FragmentBackgroundTask(host,
					12, idForDelLoc,
					idForDelServiceType).execute();
		} else if ("com.brarivia.action.ACTION_ADD_SERVICETYPE"
				.equals(action)) {
			// Missing extras default to position 0 and no scrolling.
			host.selectedPosition = intent
					.getIntExtra(
							"SERVICE_LOCATION_INDEX", 0);
			host.scrollToBottom = intent.getBooleanExtra(
					"SERVICE_LOCATION_ADD", false);
			if (host.scrollToBottom) {
				host.listView.setSelection(host.listView.getCount() - 1);
			}
		}
		// This check runs after the branch above, so for an add action the refresh follows any
		// scroll.
		if ("com.brarivia.action.ACTION_ADD_SERVICETYPE".equals(action)) {
			host.listView.refresh(true);
		}
	}

}
