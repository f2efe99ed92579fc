/*
 * Click listener that starts AdviceSubmitActivity with no extras, using the host
 * AdviceAndComplainActivity as the intent's context.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

class OpenAdviceSubmitListener implements View.OnClickListener {
	
	final AdviceAndComplainActivity host;
	
	OpenAdviceSubmitListener(AdviceAndComplainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, AdviceSubmitActivity.class);
		host.startActivity(intent);
	}

}
