/*
 * Sends a click on the second title view to BaseActivity.onTitleClick with the clicked view.
 */
package com.brarivia.owner.base;

import android.view.View;

class SecondTitleClickListener implements View.OnClickListener {

	final BaseActivity activity;

	SecondTitleClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onTitleClick(view);
	}
}
