/*
 * Button listener whose click, for any which value, ends in dialog.dismiss() with no call back
 * into the activity.
 */
package com.brarivia.owner.base;

import android.content.DialogInterface;

/** Only dismisses the dialog */
class DismissClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DismissClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
