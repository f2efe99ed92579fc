/*
 * Click listener that dismisses the BaseDialog passed to its constructor, whichever view was
 * clicked.
 */
package com.brarivia.view.center;

import android.view.View;

import com.brarivia.owner.base.BaseDialog;

class DismissPopupListener implements View.OnClickListener {
	
	final PersonalCenterActivity host;
	private final BaseDialog popup;
	
	DismissPopupListener(PersonalCenterActivity host, BaseDialog popup) {
		this.host = host;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
