package com.brarivia.owner.base;

import android.content.DialogInterface;

/**
 * Locks dialog clicks on the activity and unlocks them again after 2 seconds.
 */
class DelayedDialogClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DelayedDialogClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Further dialog clicks stay locked for 2000 ms after any button press.
	 */
	public void onClick(DialogInterface dialog, final int which) {
		BaseActivity.lockDialogClick(activity);
		// The handler is created on the clicking thread, so the unlock runs on that thread's
		// looper.
		DelayHandler handler = new DelayHandler(this);
		handler.postDelayed(new DelayedActionRunnable(this), 2000);
	}
}
