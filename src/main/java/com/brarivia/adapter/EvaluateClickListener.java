/*
 * Opens the evaluate-and-complain screen for the order id in the clicked view's tag, also passing
 * whether the adapter's user is the server and the adapter's list status; an empty tag starts
 * nothing.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;

import com.brarivia.util.StringUtil;
import com.brarivia.view.center.EvaluateAndComplainActivity;

class EvaluateClickListener implements View.OnClickListener {
	final EventListAdapter adapter;

	EvaluateClickListener(EventListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		String order_id = (String) view.getTag();
		if (!StringUtil.isEmpty(order_id)) {
			Intent intent = new Intent(adapter.context, EvaluateAndComplainActivity.class);
			intent.putExtra("com.brarivia.key4is_serve", adapter.isServer);
			intent.putExtra("com.brarivia.key4order_id", order_id);
			intent.putExtra("STATUS", adapter.status);
			adapter.context.startActivity(intent);
		}
	}
}
