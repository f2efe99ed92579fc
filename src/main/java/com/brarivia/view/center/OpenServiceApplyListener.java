/*
 * Click listener that starts ServiceApplyActivity from the business package with no extras, using
 * the host AddressAndItemActivity as the context.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

import com.brarivia.view.business.ServiceApplyActivity;

class OpenServiceApplyListener implements View.OnClickListener {
	
	final AddressAndItemActivity host;
	
	OpenServiceApplyListener(AddressAndItemActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, ServiceApplyActivity.class);
		host.startActivity(intent);
	}

}
