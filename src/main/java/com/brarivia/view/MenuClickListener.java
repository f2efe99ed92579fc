/*
 * Click listener that hands every click, with its view, to WebViewActivity.onBackClick.
 */
package com.brarivia.view;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	MenuClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick(v);
	}
}
