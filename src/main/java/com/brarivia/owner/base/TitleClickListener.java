/*
 * Forwards a click on the title view to BaseActivity.onTitleClick with the clicked view.
 */
package com.brarivia.owner.base;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

	final BaseActivity activity;

	TitleClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onTitleClick(view);
	}
}
