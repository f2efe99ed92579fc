/*
 * On the wxpay success broadcast, maps the prepay id back to its order id through the activity's
 * resultCache. It then reports that id to the page by calling orderPaySuccess.
 */
package com.brarivia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayReceiver extends BroadcastReceiver {

	final WebViewActivity activity;

	WxPayReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if ("com.brarivia.action.wxpay.ACTION_WXPAY_SUCCESS".equals(intent.getAction())) {
			String prepayId = intent.getStringExtra("com.brarivia.key4PREPAYID");
			// A prepay id absent from the cache yields null, which the string concatenation writes
			// as the text null.
			String orderId = activity.resultCache.get(prepayId);
			activity.webView.loadUrl("javascript:orderPaySuccess('" + orderId + "');");
		}
	}
}
