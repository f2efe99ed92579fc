/*
 * Click listener that opens WebViewActivity for the order list, passing a fixed page title in the
 * TITLE extra and a fixed page address in the URL extra.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

import com.brarivia.view.WebViewActivity;

class OpenWebOrdersListener implements View.OnClickListener {
	
	final PersonalCenterActivity host;
	
	OpenWebOrdersListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, WebViewActivity.class);
		intent.putExtra("TITLE", "我的订单");
		intent.putExtra(
				"URL",
				"http://wx.shop.example/yiishop/OrderList/Index.html");
		host.startActivity(intent);
	}

}
