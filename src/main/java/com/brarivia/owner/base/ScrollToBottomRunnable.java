/*
 * getCount includes header and footer rows, so selection lands on the activity list's final row;
 * 10 rows gives setSelection(9).
 */
package com.brarivia.owner.base;

/**
 * Selects the list's last row.
 */
class ScrollToBottomRunnable implements Runnable {

	final BaseListActivity activity;

	ScrollToBottomRunnable(BaseListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.listView.setSelection(activity.listView.getCount() - 1);
	}
}
