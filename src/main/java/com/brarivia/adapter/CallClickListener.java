/*
 * Dials the phone number stored as the clicked view's tag, starting a direct call through the
 * adapter's context; an empty or missing tag does nothing.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarivia.util.StringUtil;

class CallClickListener implements View.OnClickListener {
	final Context context;
	
	CallClickListener(EventListAdapter adapter) {
		this.context = adapter.context;
	}

	CallClickListener(YellowPageAdapter adapter) {
		this.context = adapter.context;
	}

	@Override
	public void onClick(View view) {
		String phone = (String) view.getTag();
		if (!StringUtil.isEmpty(phone)) {
			context.startActivity(new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:" + phone)));
		}
	}
}
