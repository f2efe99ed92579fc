/*
 * On each broadcast, takes the ORDER_ID extra for the host fragment, then refreshes the host's
 * list view if it exists.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarivia.util.StringUtil;

class OrderIdReceiver extends BroadcastReceiver {
	
	final ComplainFragment host;
	
	OrderIdReceiver(ComplainFragment host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String id = intent
					.getStringExtra("ORDER_ID");
			// The id is stored only while the host has none, so later broadcasts never replace it.
			if (StringUtil.isEmpty(host.orderId)) {
				host.orderId = id;
			}
		}
		if (host.listView != null) {
			host.listView.refresh(true);
		}
	}

}
