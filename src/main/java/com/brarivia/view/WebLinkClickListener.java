/*
 * Opens WebViewActivity with the URL and title captured at construction, passed as the URL and
 * TITLE extras.
 */
package com.brarivia.view;

import android.content.Intent;
import android.view.View;

import com.brarivia.util.StringUtil;

/**
 * 网页点击监听
 * 
 */
class WebLinkClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	private String url;

	private String title;

	public WebLinkClickListener(HomeFragment fragment, String url, String title) {
		this.fragment = fragment;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		// With an empty URL the click does nothing.
		if (StringUtil.isEmpty(url)) {
			return;
		}

		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		fragment.startActivity(intent);
	}

}
