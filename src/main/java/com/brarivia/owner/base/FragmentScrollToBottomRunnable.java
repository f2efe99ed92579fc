package com.brarivia.owner.base;

/**
 * Selecting getBottom, a pixel value, jumps to the list's last row.
 */
class FragmentScrollToBottomRunnable implements Runnable {

	final BaseListFragment fragment;

	FragmentScrollToBottomRunnable(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.listView.setSelection(fragment.listView.getBottom());
	}
}
