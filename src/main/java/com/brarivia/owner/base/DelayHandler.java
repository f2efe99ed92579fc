package com.brarivia.owner.base;

import android.os.Handler;

/** Handler used by DelayedDialogClickListener to post the delayed location start. */
class DelayHandler extends Handler {

	/**
	 * Held only as a back reference; no messages are handled here.
	 */
	final DelayedDialogClickListener dialogClick;

	DelayHandler(DelayedDialogClickListener dialogClick) {
		this.dialogClick = dialogClick;
	}
}
