/*
 * Opens a dialog with a space-selection wheel for one level of the address tags in
 * RegistrationAddressActivity. The clicked view carries its list of spaces under key4SpaceData and
 * its level index as its plain tag. SpaceWheelConfirmListener receives the wheel, the view and the
 * index to apply the choice.
 */
package com.brarivia.view.business;

import android.annotation.SuppressLint;
import android.view.View;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.R;
import com.brarivia.util.ResourceUtil;
import com.brarivia.widget.MessageDialog;
import com.brarivia.widget.wheel.SpaceSelectWheelView;

import java.util.List;

class SpaceTagClickListener implements View.OnClickListener {

	final RegistrationAddressActivity activity;

	SpaceTagClickListener(RegistrationAddressActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		List<PersonnalSpace> spaceDataList = (List<PersonnalSpace>) v.getTag(R.id.key4SpaceData);
		// The plain tag must be an Integer, since it is unboxed here before any check.
		int index = (Integer) v.getTag();
		// An empty or missing list shows no dialog.
		if (spaceDataList == null || spaceDataList.isEmpty()) {
			return;
		}
		SpaceSelectWheelView spaceSelectWheelView = new SpaceSelectWheelView(activity);
		MessageDialog.showDialogWithView(activity, ResourceUtil
				.getString(R.string.choice_address_title), spaceSelectWheelView
				.createView(spaceDataList), "取消", "确定", null,
				new SpaceWheelConfirmListener(this, spaceSelectWheelView, v, index), null);
	}

}
