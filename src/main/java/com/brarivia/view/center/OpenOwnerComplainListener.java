/*
 * Click listener that opens ComplainOrderActivity with IS_ABOUT_OWNER set to true, its only
 * difference from OpenComplainListener.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

class OpenOwnerComplainListener implements View.OnClickListener {
	
	final AdviceAndComplainActivity host;
	
	OpenOwnerComplainListener(AdviceAndComplainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, ComplainOrderActivity.class);
		intent.putExtra("IS_ABOUT_OWNER", true);
		host.startActivity(intent);
	}

}
