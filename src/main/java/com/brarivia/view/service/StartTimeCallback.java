/*
 * Applies a chosen start time to RepairActivity and keeps the end time no earlier than two hours
 * past the start's hour.
 */
package com.brarivia.view.service;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class StartTimeCallback implements TimeCallback {
	final StartTimeClickListener owner;
	
	StartTimeCallback(StartTimeClickListener listener) {
		owner = listener;
	}

	@Override
	public void onTimeSelected(long timeStamp) {
		owner.owner.startTime = timeStamp;
		owner.owner.startTimeText.setText(
				owner.owner.dateFormat.format(
						new Date(owner.owner.startTime)));
		// Minutes and seconds of the start are zeroed and two hours added, so 09:40 becomes 11:00
		// read as GMT+8 time; an earlier end time is raised to that value and redisplayed.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(owner.owner.startTime));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.add(Calendar.HOUR_OF_DAY, 2);
		if (owner.owner.endTime < calendar.getTimeInMillis()) {
			owner.owner.endTime = calendar.getTimeInMillis();
			owner.owner.endTimeText.setText(
					owner.owner.dateFormat.format(
							new Date(owner.owner.endTime)));
		}
	}
}
