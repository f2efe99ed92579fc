/*
 * If the activity's form validates, builds an Event from the pictures, description, time range and
 * service type, shows a sending dialog and hands the event to activity task 546.
 */
package com.brarivia.view.service;

import android.view.View;

import com.brarivia.model.event.Event;
import com.brarivia.owner.R;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.LoadingDialog;

class SubmitRepairListener implements View.OnClickListener {
	final RepairActivity activity;
	
	SubmitRepairListener(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateForm()) {
			Event event = new Event();
			// The "baoshi_image" entry is removed from the activity's own list, so it never
			// reaches the picture string.
			if ((activity.picList != null) && !activity.picList.isEmpty() &&
					activity.picList.contains("baoshi_image")) {
				activity.picList.remove("baoshi_image");
			}
			event.setEvent_pic(StringUtil.listToString(activity.picList));
			event.setCreat_time(System.currentTimeMillis());
			event.setDesc(activity.eventDesc.getText().toString());
			// Start and end are sent in seconds while the creation time stays in milliseconds;
			// 90500 ms becomes 90 s, because integer division drops the remainder.
			event.setEnd_time(activity.endTime/1000);
			event.setStart_time(activity.startTime/1000);
			event.setType_id(activity.serviceType.getService_id());
			event.setType_name(activity.serviceType.getService_name());

			LoadingDialog.showLoading(R.string.prg_sending, activity);
			new ThreadActivityTask(activity, 546, event).execute();
		}
	}
	
}
