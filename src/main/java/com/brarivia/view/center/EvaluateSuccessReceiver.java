/*
 * Broadcast receiver bound to a MyServiceOrdersActivity; on each broadcast it reads the intent's
 * action and compares it with the order-evaluation-success action string.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EvaluateSuccessReceiver extends BroadcastReceiver {

	final MyServiceOrdersActivity host;

	EvaluateSuccessReceiver(MyServiceOrdersActivity host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.brarivia.action.ACTION_EVALUATE_ORDER_SUCCESS"
				.equals(action)) {
		}
	}
}
