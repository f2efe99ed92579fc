/*
 * Tracks whether the community drop-down should still be shown. A selection cancels pending
 * handler work and clears showDropDown, while losing the selection sets it again.
 */
package com.brarivia.view.business;

import android.view.View;
import android.widget.AdapterView;

class CommunityItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ChooseCommunityActivity activity;

	CommunityItemSelectedListener(ChooseCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.handler.removeCallbacksAndMessages(null);
		activity.showDropDown = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.showDropDown = true;
	}

}
