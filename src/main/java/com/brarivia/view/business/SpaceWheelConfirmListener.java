/*
 * Applies a space chosen on the wheel to RegistrationAddressActivity's chain of address levels.
 * The new choice replaces the level at position, and every later level view and entry is dropped.
 * Both submit controls are then disabled and a ThreadActivityTask with code 510 is started on the
 * activity.
 */
package com.brarivia.view.business;

import android.view.View;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.LogUtil;
import com.brarivia.widget.wheel.SpaceSelectWheelView;

import java.util.ArrayList;

class SpaceWheelConfirmListener implements View.OnClickListener {

	private final SpaceSelectWheelView spaceWheel;
	private final View view;
	private final int position;
	final SpaceTagClickListener parent;

	SpaceWheelConfirmListener(SpaceTagClickListener spaceTagClickListener,
			SpaceSelectWheelView wheelView, View v, int index) {
		parent = spaceTagClickListener;
		this.spaceWheel = wheelView;
		this.view = v;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		PersonnalSpace space = (PersonnalSpace) spaceWheel.getSelectedSpace();
		// spaceId is updated even when the choice below turns out to be unchanged.
		parent.activity.spaceId = space.getSpace_id();
		int index = (Integer) view.getTag();
		LogUtil.e("SPACE_NAME", space.getSpace_name());
		// Choosing the same space id and type already held at this level stops here, so the later
		// levels are kept.
		if (!parent.activity.spaceList.isEmpty() && index < parent.activity.spaceList.size()) {
			PersonnalSpace lastSpace = parent.activity.spaceList.get(index);
			if (space != null && space.getSpace_id().equals(lastSpace.getSpace_id())
					&& space.getSpace_type().equals(lastSpace.getSpace_type())) {
				return;
			}
		}
		int spaceViewCount = parent.activity.spaceContainer.getChildCount();
		if (spaceViewCount > position + 1) {
			// Later level views are found by their Integer tags; e.g. position 1 with four
			// children removes the views tagged 2 and 3.
			for (int i = position + 1; i < spaceViewCount; i++) {
				View childView = parent.activity.spaceContainer.findViewWithTag(i);
				if (childView != null) {
					parent.activity.spaceContainer.removeView(childView);
				}
			}
		}
		parent.activity.spaceCount = position + 1;
		// Keeps the first position entries in a fresh list. With three entries and position 1, one
		// remains, and the new space makes two, matching spaceCount. position must not exceed the
		// list size, or subList throws.
		parent.activity.spaceList = new ArrayList<PersonnalSpace>(parent.activity.spaceList.subList(
				0, position));
		parent.activity.selectedSpace = space;
		parent.activity.spaceList.add(space);
		if (view instanceof TextView) {
			((TextView) view).setText(space.getSpace_name());
		}
		parent.activity.submitButton.setEnabled(false);
		parent.activity.commitTextView.setEnabled(false);
		parent.activity.spacesAvailable = true;
		parent.activity.selectedSpace = space;
		ThreadActivityTask task = new ThreadActivityTask(parent.activity, 510);
		task.execute();
	}
}
