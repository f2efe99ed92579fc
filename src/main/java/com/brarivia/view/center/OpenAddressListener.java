/*
 * Click listener that starts AddressAndItemActivity with no extras, using the host
 * PersonalCenterActivity as the intent's context.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

class OpenAddressListener implements View.OnClickListener {
	
	final PersonalCenterActivity host;
	
	OpenAddressListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, AddressAndItemActivity.class);
		host.startActivity(intent);
	}

}
