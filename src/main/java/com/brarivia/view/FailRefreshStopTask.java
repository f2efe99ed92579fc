/*
 * Ends the home screen's pull-to-refresh animation after a failed home-page fetch.
 */
package com.brarivia.view;

class FailRefreshStopTask implements Runnable {
	final HomeFragment home;
	FailRefreshStopTask(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void run() {
		home.ptrFrame.refreshComplete();
	}
}
