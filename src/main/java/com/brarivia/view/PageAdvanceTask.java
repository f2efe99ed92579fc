/*
 * Moves the banner pager forward one page on the UI thread, wrapping to the first page after the
 * last.
 */
package com.brarivia.view;

import android.support.v4.view.ViewPager;

class PageAdvanceTask implements Runnable {

	final AutoScrollTask scrollTask;

	PageAdvanceTask(AutoScrollTask scrollTask) {
		this.scrollTask = scrollTask;
	}

	@Override
	public void run() {
		final ViewPager headPager = scrollTask.home.headPager;
		final int currentItem = headPager.getCurrentItem();
		// Example: 3 pages, current 2 makes 3 ≥ 3, so it wraps to 0.
		if (currentItem + 1 >= headPager.getAdapter().getCount()) {
			headPager.setCurrentItem(0);
		} else {
			headPager.setCurrentItem(currentItem + 1);
		}
	}
}
