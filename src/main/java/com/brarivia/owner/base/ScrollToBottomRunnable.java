package com.brarivia.owner.base;

/**
 * getBottom is a pixel value, so past the last row the selection clamps to the end.
 */
class ScrollToBottomRunnable implements Runnable {

	final BaseListActivity activity;

	ScrollToBottomRunnable(BaseListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.listView.setSelection(activity.listView.getBottom());
	}
}
