/*
 * Periodic tick that posts a NoticeTickerUpdate to the UI thread unless the fragment's view has
 * been destroyed.
 */
package com.brarivia.view;

/**
 * 通知滚动任务
 * 
 */
class NoticeTickerTask implements Runnable {

	final HomeFragment fragment;

	NoticeTickerTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.viewDestroyed) {
			// Exceptions, such as a null activity after the fragment detaches, are swallowed, so
			// the tick then does nothing.
			try {
				fragment.getActivity().runOnUiThread(new NoticeTickerUpdate(this));
			} catch (Exception e) {
				
			}
		}
	}
}
