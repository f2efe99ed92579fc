/*
 * Broadcast receiver for ServiceOrderFragment: each broadcast it gets records a non-empty ORDER_ID
 * extra as the order the fragment scrolls to, then starts the list's refresh.
 */
package com.brarivia.view.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarivia.util.StringUtil;

class OrderReceiver extends BroadcastReceiver {

	final ServiceOrderFragment fragment;

	OrderReceiver(ServiceOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			String orderId = intent.getStringExtra("ORDER_ID");
			if(!StringUtil.isEmpty(orderId)) {
				fragment.orderId = orderId;
			}
		}
		// The refresh is skipped while the fragment's listView is not set.
		if(fragment.listView != null) {
			fragment.listView.setRefreshing(true);
		}
	}

}
