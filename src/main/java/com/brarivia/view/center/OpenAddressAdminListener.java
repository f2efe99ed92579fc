/*
 * Click listener that starts AddressAdminiActivity with no extras, using the host
 * PersonalCenterActivity as the intent's context.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

class OpenAddressAdminListener implements View.OnClickListener {
	
	final PersonalCenterActivity host;
	
	OpenAddressAdminListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, AddressAdminiActivity.class);
		host.startActivity(intent);
	}

}
