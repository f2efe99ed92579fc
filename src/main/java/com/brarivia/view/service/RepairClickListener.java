/*
 * Forwards each click, with its view, to RepairActivity.onBackClick.
 */
package com.brarivia.view.service;

import android.view.View;

class RepairClickListener implements View.OnClickListener {
	final RepairActivity activity;
	
	RepairClickListener(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick(v);
	}
	
}
