/*
 * Click listener that sends every click, with its view, to WebViewActivity.onRightClick.
 */
package com.brarivia.view;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	ToolbarClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRightClick(v);
	}
}
