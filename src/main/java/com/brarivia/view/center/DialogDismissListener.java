/*
 * Clears the host activity's dataLoaded flag each time the dialog this listener is attached to is
 * dismissed.
 */
package com.brarivia.view.center;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final PersonalCenterActivity host;
	
	DialogDismissListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		host.dataLoaded = false;
	}
}
