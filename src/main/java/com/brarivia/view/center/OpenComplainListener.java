/*
 * Click listener that opens ComplainOrderActivity with IS_ABOUT_OWNER set to false, its only
 * difference from OpenOwnerComplainListener.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

class OpenComplainListener implements View.OnClickListener {
	
	final AdviceAndComplainActivity host;
	
	OpenComplainListener(AdviceAndComplainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, ComplainOrderActivity.class);
		intent.putExtra("IS_ABOUT_OWNER", false);
		host.startActivity(intent);
	}

}
