package com.brarivia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarivia.util.StringUtil;

/**
 * Places a call to the number in the tag; empty tags are ignored.
 */
class CallClickListener implements View.OnClickListener {
	final EventListAdapter adapter;
	
	CallClickListener(EventListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String phone = (String) view.getTag();
		if (!StringUtil.isEmpty(phone)) {
			// ACTION_CALL dials at once and requires the CALL_PHONE permission.
			adapter.context.startActivity(new Intent(
					Intent.ACTION_CALL,
					Uri.parse(new StringBuilder()
							.append("tel:").append(phone).toString())));
		}
	}
}
