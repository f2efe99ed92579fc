/*
 * Dismisses ChooseServiceActivity's confirmDialog on click, so that field must already hold a
 * dialog when the click arrives.
 */
package com.brarivia.view.business;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final ChooseServiceActivity activity;

	DialogDismissClickListener(ChooseServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}

}
