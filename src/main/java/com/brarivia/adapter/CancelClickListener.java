/*
 * Opens the order-cancel screen for the order id stored as the clicked view's tag, passing that id
 * as an extra; an empty tag starts nothing.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;

import com.brarivia.util.StringUtil;
import com.brarivia.view.service.CancleOrderActivity;

class CancelClickListener implements View.OnClickListener {
	final EventListAdapter adapter;

	CancelClickListener(EventListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		String order_id = (String) view.getTag();
		if (!StringUtil.isEmpty(order_id)) {
			Intent intent = new Intent(adapter.context, CancleOrderActivity.class);

			intent.putExtra("com.brarivia.key4order_id", order_id);
			adapter.context.startActivity(intent);
		}
	}
}
