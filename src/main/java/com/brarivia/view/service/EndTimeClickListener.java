/*
 * Opens the end-time dialog. The first click builds a wheel picker and dialog and caches the
 * dialog in the activity's endTimeDialog; later clicks reshow that dialog. The confirm and show
 * listeners reach the picker through this listener's timePicker field.
 */
package com.brarivia.view.service;

import android.view.View;

import com.brarivia.widget.MessageDialog;
import com.brarivia.widget.wheel.TimeSelectWheelView;

class EndTimeClickListener implements View.OnClickListener {
	final RepairActivity activity;
	TimeSelectWheelView timePicker;
	
	EndTimeClickListener(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		if (activity.endTimeDialog == null) {
			timePicker = new TimeSelectWheelView(activity, false);
			// A start time already in the past is moved to now, so the end picker is never based
			// on an earlier moment.
			if (System.currentTimeMillis() > activity.startTime) {
				activity.startTime = System.currentTimeMillis();
				activity.startTimeText.setText("即刻");
			}
			timePicker.setBaseTime(activity.startTime);
			timePicker.setCallback(new EndTimeCallback(this));
			activity.endTimeDialog = MessageDialog.showDialogWithView(activity, 
					"预约结束时间",
					timePicker.createView(), 
					"取消", 
					"确定", 
					null, 
					new EndTimeConfirmListener(this), 
					new EndTimeDismissListener(this));
		} else {
			activity.endTimeDialog.setOnShowListener(new EndTimeShowListener(this));
			activity.endTimeDialog.show();
		}
	}
}
