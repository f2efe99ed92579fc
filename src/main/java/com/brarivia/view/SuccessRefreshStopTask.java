/*
 * Ends the home screen's pull-to-refresh animation after a successful home-page fetch.
 */
package com.brarivia.view;

class SuccessRefreshStopTask implements Runnable {
	final HomeFragment home;
	SuccessRefreshStopTask(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void run() {
		home.ptrFrame.refreshComplete();
	}
}
