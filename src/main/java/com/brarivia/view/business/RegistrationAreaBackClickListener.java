/*
 * Forwards the left view's click to RegistrationAreaActivity.onBackClick, including its
 * BACK_TO_MAIN check.
 */
package com.brarivia.view.business;

import android.view.View;

class RegistrationAreaBackClickListener implements View.OnClickListener {

	final RegistrationAreaActivity activity;

	RegistrationAreaBackClickListener(RegistrationAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick(v);
	}

}
