/*
 * Finishes ChooseServiceActivity when run, so closing the page can be posted or scheduled as a
 * Runnable.
 */
package com.brarivia.view.business;

class ChooseServiceFinishRunnable implements Runnable {

	final ChooseServiceActivity activity;

	ChooseServiceFinishRunnable(ChooseServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
