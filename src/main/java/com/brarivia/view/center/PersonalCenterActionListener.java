/*
 * Click listener that calls startLocation on the host PersonalCenterActivity for any clicked view.
 */
package com.brarivia.view.center;

import android.view.View;

class PersonalCenterActionListener implements View.OnClickListener {
	
	final PersonalCenterActivity host;
	
	PersonalCenterActionListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.startLocation();
	}

}
