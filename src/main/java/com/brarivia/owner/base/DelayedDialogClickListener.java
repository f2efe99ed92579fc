package com.brarivia.owner.base;

import android.content.DialogInterface;

/**
 * Opens the location settings and starts the location client 2 seconds later.
 */
class DelayedDialogClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DelayedDialogClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, final int which) {
		BaseActivity.openLocationSettingsFor(activity);
		// The handler is created on the clicking thread, so the location client starts on that
		// thread's looper.
		DelayHandler handler = new DelayHandler(this);
		handler.postDelayed(new DelayedActionRunnable(this), 2000);
	}
}
