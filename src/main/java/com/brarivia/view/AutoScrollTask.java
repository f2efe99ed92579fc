/*
 * Fires on the banner timer thread and hands each banner page advance to the UI thread.
 */
package com.brarivia.view;

class AutoScrollTask implements Runnable {
	final HomeFragment home;
	AutoScrollTask(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void run() {
		try {
			home.getActivity().runOnUiThread(new PageAdvanceTask(this));
		} catch (Exception e) {
			
		}
	}

}
