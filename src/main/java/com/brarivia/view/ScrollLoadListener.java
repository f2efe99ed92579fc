/*
 * When a drag nears the bottom of a ScrollView, calls the ceshi() script in the home fragment's
 * web view.
 */
package com.brarivia.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动加载监听
 * 
 */
class ScrollLoadListener implements View.OnTouchListener {

	final HomeFragment fragment;

	/**
	 * Set when a call is made and cleared on finger lift, so one drag makes at most one call.
	 */
	boolean loading;

	ScrollLoadListener(HomeFragment fragment) {
		this.fragment = fragment;
		loading = false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			if (!loading) {
				// Distance left to the bottom. Example: child height 2000, scrollY 1200 and view
				// height 780 give 20, which is within the 30-pixel threshold.
				int diff = (((ScrollView) view).getChildAt(0).getMeasuredHeight()) - (view.getScrollY() + view.getHeight());
				if ((diff <= 30) && (fragment.webView != null)) {
					loading = true;
					fragment.webView.loadUrl("javascript:ceshi();");
				}
			}
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			loading = false;
		}
		// Returning false lets the ScrollView keep handling the scroll itself.
		return false;
	}

}
