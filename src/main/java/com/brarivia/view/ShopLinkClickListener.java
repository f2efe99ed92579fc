/*
 * Opens a home navigation item. The YELLOW_PAGE marker opens YellowPageActivity; any other URL
 * opens WebViewActivity with the item's URL and name.
 */
package com.brarivia.view;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.nav.NavItem;
import com.brarivia.util.StringUtil;

/**
 * 商家和服务导航监听
 * 
 */
class ShopLinkClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	private NavItem item;

	public ShopLinkClickListener(HomeFragment fragment, NavItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Null items and items with an empty URL are ignored.
		if (item == null) {
			return;
		}
		String url = item.getUrl();
		if (StringUtil.isEmpty(url)) {
			return;
		}

		// The comparison ignores case, so yellow_page also matches.
		if ("YELLOW_PAGE".equalsIgnoreCase(url)) {
			Intent intent = new Intent(fragment.context, YellowPageActivity.class);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.context, WebViewActivity.class);
			intent.putExtra("URL", item.getUrl());
			intent.putExtra("TITLE", item.getName());
			fragment.startActivity(intent);
		}
	}

}
