/*
 * getCount includes header and footer rows, so selection lands on the final row; 10 rows gives
 * setSelection(9).
 */
package com.brarivia.owner.base;

/**
 * Selects the list's last row.
 */
class FragmentScrollToBottomRunnable implements Runnable {

	final BaseListFragment fragment;

	FragmentScrollToBottomRunnable(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.listView.setSelection(fragment.listView.getCount() - 1);
	}
}
