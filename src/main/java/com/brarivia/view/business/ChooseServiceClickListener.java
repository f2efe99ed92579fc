/*
 * Forwards a click to ChooseServiceActivity.onBackClick, so this view acts as that page's back
 * action.
 */
package com.brarivia.view.business;

import android.view.View;

class ChooseServiceClickListener implements View.OnClickListener {

	final ChooseServiceActivity activity;

	ChooseServiceClickListener(ChooseServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick(v);
	}

}
