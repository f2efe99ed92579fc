package com.brarivia.owner.base;

/** Notifies the callback and the activity when no data has been loaded yet. */
class PendingUpdateRunnable implements Runnable {

	final BaseActivity activity;

	PendingUpdateRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Acts only while nothing has been loaded; once dataLoaded is set this runnable does
		// nothing.
		if (!activity.dataLoaded) {
			if (activity.callback != null) {
				activity.callback.onTimeout();
			}
			// With callbackOnly set, the callback alone is told and the activity's own error hook
			// is skipped.
			if (!activity.callbackOnly) {
				activity.onLocationError();
			}
		}
	}
}
