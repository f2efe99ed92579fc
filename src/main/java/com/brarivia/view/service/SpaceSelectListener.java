/*
 * Copies the space currently selected on the wheel into the activity, its id into spaceId and its
 * name into the address text. Requires the wheel to return a non-null space.
 */
package com.brarivia.view.service;

import android.view.View;

import com.brarivia.model.space.Space;
import com.brarivia.widget.wheel.SpaceSelectWheelView;

class SpaceSelectListener implements View.OnClickListener {
	final RepairActivity activity;
	private final SpaceSelectWheelView spaceWheel;
	
	SpaceSelectListener(RepairActivity owner, SpaceSelectWheelView spaceWheel) {
		activity = owner;
		this.spaceWheel = spaceWheel;
	}

	@Override
	public void onClick(View v) {
		Space space = spaceWheel.getSelectedSpace();
		activity.spaceId = space.getSpace_id();
		activity.addressText.setText(space.getSpace_name());
	}
}
