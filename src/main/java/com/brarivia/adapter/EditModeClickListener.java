/*
 * Toggles the personal-service grid's edit mode. Entering it marks every service as selected by
 * sharing the service list itself, leaving it clears the selection, and the grid is then redrawn.
 */
package com.brarivia.adapter;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {

	final PersonalServiceAdapter adapter;

	EditModeClickListener(PersonalServiceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode) {
			adapter.editMode = false;
			adapter.selectedTypes = null;
		} else {
			adapter.editMode = true;
			adapter.selectedTypes = adapter.serviceTypes;
		}
		adapter.notifyDataSetChanged();
	}

}
