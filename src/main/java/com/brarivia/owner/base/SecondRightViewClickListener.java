/*
 * Like RightViewClickListener, sends the click to BaseActivity.onRightViewClick with the clicked
 * view.
 */
package com.brarivia.owner.base;

import android.view.View;

class SecondRightViewClickListener implements View.OnClickListener {

	final BaseActivity activity;

	SecondRightViewClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onRightViewClick(view);
	}
}
