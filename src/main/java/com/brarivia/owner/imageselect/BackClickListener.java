/*
 * Forwards a click on the leftView wired in initListeners to the activity's onBackClick, passing
 * the clicked view along.
 */
package com.brarivia.owner.imageselect;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SelectPicActivity activity;
	BackClickListener(SelectPicActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackClick(v);
	}

}
