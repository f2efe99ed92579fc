/*
 * Click listener holding a WebViewActivity; every click, whatever the view, goes to its
 * goBackOrFinish method.
 */
package com.brarivia.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	BackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBackOrFinish();
	}
}
