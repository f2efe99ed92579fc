/*
 * Once the search input has been laid out, shifts its suggestion dropdown left by the input's left
 * position.
 */
package com.brarivia.view;

import android.view.ViewTreeObserver;

/**
 * 根据searchInput设置其下拉列表的偏移
 * 
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WebViewActivity activity;

	LayoutListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removes itself on the first layout pass, so the offset is set once. Example: an input at
		// left 48 gives an offset of -48.
		activity.searchInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		int left = activity.searchInput.getLeft();
		activity.searchInput.setDropDownHorizontalOffset(-left);
	}
}
