/*
 * Starts the home screen's pull-to-refresh from code, as if pulled.
 */
package com.brarivia.view;

class AutoRefreshTask implements Runnable{
	final HomeFragment home;
	AutoRefreshTask(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void run() {
		home.ptrFrame.autoRefresh();
	}
}
