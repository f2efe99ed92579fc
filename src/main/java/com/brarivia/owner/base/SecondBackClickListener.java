/*
 * Like BackClickListener, sends the click to BaseActivity.onBackClick with the clicked view.
 */
package com.brarivia.owner.base;

import android.view.View;

class SecondBackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	SecondBackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackClick(view);
	}
}
