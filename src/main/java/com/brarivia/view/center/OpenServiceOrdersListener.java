/*
 * Click listener that starts MyServiceOrdersActivity with no extras, using the host
 * PersonalCenterActivity as the context.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

class OpenServiceOrdersListener implements View.OnClickListener {
	
	final PersonalCenterActivity host;
	
	OpenServiceOrdersListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, MyServiceOrdersActivity.class);
		host.startActivity(intent);
	}

}
