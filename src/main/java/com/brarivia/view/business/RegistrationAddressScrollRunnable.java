/*
 * Scrolls RegistrationAddressActivity's scrollView to its bottom when run; fullScroll with
 * FOCUS_DOWN also moves focus to the bottom view.
 */
package com.brarivia.view.business;

import android.widget.ScrollView;

class RegistrationAddressScrollRunnable implements Runnable {

	final RegistrationAddressActivity activity;

	RegistrationAddressScrollRunnable(RegistrationAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
