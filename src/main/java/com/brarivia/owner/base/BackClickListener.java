/*
 * Forwards a click on the back view to BaseActivity.onBackClick, passing the clicked view.
 */
package com.brarivia.owner.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackClick(view);
	}
}
