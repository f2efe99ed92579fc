/*
 * Runs WebViewActivity's search submission when the Enter key reaches the search field's editor
 * action.
 */
package com.brarivia.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 搜索点击事件
 * 
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final WebViewActivity activity;

	SearchEditorActionListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		// IME action buttons that pass a null event are ignored. Returning true consumes the Enter
		// key.
		if ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
			activity.submitSearch();
			ret = true;
		}
		return ret;
	}
}
