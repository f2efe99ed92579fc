/*
 * Opens the start-time dialog. The first click builds the picker and dialog and caches the dialog
 * in the activity's timeDialog; later clicks attach a show listener that refreshes the wheels,
 * then reopen it. The confirm and show listeners reach the picker through timePicker.
 */
package com.brarivia.view.service;

import android.view.View;

import com.brarivia.widget.MessageDialog;
import com.brarivia.widget.wheel.TimeSelectWheelView;

class StartTimeClickListener implements android.view.View.OnClickListener {

	final RepairActivity owner;
	TimeSelectWheelView timePicker;
	
	StartTimeClickListener(RepairActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		if (owner.timeDialog == null) {
			timePicker = new TimeSelectWheelView(owner, true);
			timePicker.setCallback(new StartTimeCallback(this));
			owner.timeDialog = MessageDialog.showDialogWithView(owner, 
					"预约开始时间", 
					timePicker.createView(),
					"取消", 
					"确定", 
					null, 
					new StartTimeConfirmListener(this), 
					new StartTimeDismissListener(this));
		} else {
			owner.timeDialog.setOnShowListener(new StartTimeShowListener(this));
			owner.timeDialog.show();
		}
	}
}
