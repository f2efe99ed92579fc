package com.brarivia.owner.base;

/** Runnable posted by DelayedDialogClickListener. */
class DelayedActionRunnable implements Runnable {

	final DelayedDialogClickListener clickListener;

	DelayedActionRunnable(DelayedDialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void run() {
		// Undoes the lock taken in DelayedDialogClickListener.onClick.
		BaseActivity.unlockDialogClick(clickListener.activity);
	}
}
