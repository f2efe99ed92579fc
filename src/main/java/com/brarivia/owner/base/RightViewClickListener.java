/*
 * Forwards a click on the right-hand title view to BaseActivity.onRightViewClick with the clicked
 * view.
 */
package com.brarivia.owner.base;

import android.view.View;

class RightViewClickListener implements View.OnClickListener {

	final BaseActivity activity;

	RightViewClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onRightViewClick(view);
	}
}
