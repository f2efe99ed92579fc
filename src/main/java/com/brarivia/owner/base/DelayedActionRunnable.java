/*
 * Starts location for the listener's activity; DelayedDialogClickListener posts it 2000 ms after
 * opening the location settings.
 */
package com.brarivia.owner.base;

/** Runnable posted by DelayedDialogClickListener. */
class DelayedActionRunnable implements Runnable {

	final DelayedDialogClickListener clickListener;

	DelayedActionRunnable(DelayedDialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void run() {
		BaseActivity.startLocationFor(clickListener.activity);
	}
}
