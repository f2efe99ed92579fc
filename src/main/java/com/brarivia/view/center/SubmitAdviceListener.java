/*
 * Each click starts a ThreadActivityTask on the host with task id 309 and no parameters.
 */
package com.brarivia.view.center;

import android.view.View;

import com.brarivia.owner.base.ThreadActivityTask;

class SubmitAdviceListener implements View.OnClickListener {
	
	final AdviceSubmitActivity host;
	
	SubmitAdviceListener(AdviceSubmitActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		new ThreadActivityTask(host, 309)
		.execute();
	}

}
