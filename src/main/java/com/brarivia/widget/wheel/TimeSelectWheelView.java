/*
 * Builds a two-wheel date and hour picker and turns the chosen pair into a timestamp for a
 * callback. createView creates both wheels. refreshWheels then fills the dates, fills the hours
 * for the selected date, and scrolls both wheels to their indices. When immediateEnabled is false
 * the date list is cut so that it starts on the day of baseTime plus two hours. Flings reach
 * setDateIndex and setHourIndex, and notifyTimeSelected turns the two indices back into a time.
 */
package com.brarivia.widget.wheel;

import android.content.Context;
import android.view.View;

import com.brarivia.owner.R;
import com.brarivia.view.service.TimeCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeSelectWheelView {
	ArrayList<TimeItem> dateItems = new ArrayList<TimeItem>();
	WheelView dateWheel = null;
	/**
	 * This is a position in dateItems, and 0 is the earliest listed day; that day is today only
	 * when the list has seven entries.
	 */
	int dateIndex = 0;

	ArrayList<TimeItem> hourItems = new ArrayList<TimeItem>();
	WheelView hourWheel = null;
	int hourIndex = 0;

	/**
	 * Indexed by hour of day, 0 to 23. notifyTimeSelected recovers the hour with indexOf on a
	 * label, so every label must stay distinct.
	 */
	static ArrayList<String> hourLabels = new ArrayList<String>(24);
	static {
		hourLabels.add(0, "午夜0:00");
		hourLabels.add(1, "凌晨1:00");
		hourLabels.add(2, "凌晨2:00");
		hourLabels.add(3, "凌晨3:00");
		hourLabels.add(4, "凌晨4:00");
		hourLabels.add(5, "早晨5:00");
		hourLabels.add(6, "早晨6:00");
		hourLabels.add(7, "上午7:00");
		hourLabels.add(8, "上午8:00");
		hourLabels.add(9, "上午9:00");
		hourLabels.add(10, "上午10:00");
		hourLabels.add(11, "中午11:00");
		hourLabels.add(12, "中午12:00");
		hourLabels.add(13, "下午1:00");
		hourLabels.add(14, "下午2:00");
		hourLabels.add(15, "下午3:00");
		hourLabels.add(16, "下午4:00");
		hourLabels.add(17, "下午5:00");
		hourLabels.add(18, "下午6:00");
		hourLabels.add(19, "晚上7:00");
		hourLabels.add(20, "晚上8:00");
		hourLabels.add(21, "晚上9:00");
		hourLabels.add(22, "晚上10:00");
		hourLabels.add(23, "午夜11:00");
	}

	private Context context;

	private TimeCallback callback;

	private OnEndFlingListener listener = new TimeSelectListener(this);
	/**
	 * 基础时间，与此时间相差不能小于两个小时
	 */
	private long baseTime;
	private boolean immediateEnabled;

	public TimeSelectWheelView(Context context) {
		this.context = context;
	}

	public TimeSelectWheelView(Context context, boolean immediateEnabled) {
		this.context = context;
		this.immediateEnabled = immediateEnabled;
	}

	void setHourIndex(int index) {
		if (index != hourIndex) {
			hourIndex = index;
			populateHours(dateIndex == 0);
		}
	}

	void setDateIndex(int index) {
		if (index != dateIndex) {
			dateIndex = index;
			// A new date can change both the range and the count of hours, so both wheels are
			// rebuilt.
			refreshWheels();
		}
	}

	private void populateHours(boolean today) {
		hourItems.clear();
		List<String> hours = buildHourLabels(today);
		int size = hours.size();
		// Falls back to the first row when the old position is past the end of a shorter list, for
		// example index 20 when only 10 hours remain.
		if (hourIndex >= size) {
			hourIndex = 0;
		}
		for (int i = 0; i < size; i++) {
			hourItems.add(new TimeItem(this, i, hours.get(i), i == hourIndex));
		}
		((TimeAdapter) hourWheel.getAdapter()).setItems(hourItems);
	}

	/**
	 * Label for the day `daysAhead` days from now; the month prefix is empty in the same month, "下月" or
	 * "上月" for a one-month step, else the month number.
	 */
	private String formatDateLabel(int daysAhead) {
		Calendar calendar = Calendar.getInstance();
		int currentMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		// For example, on 30 January with daysAhead 3 the target is 2 February, one month later,
		// so the label reads 下月2号.
		calendar.add(Calendar.DAY_OF_YEAR, daysAhead);
		int targetMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);

		String preFix = "";
		// Months are counted across years, so a December to January step gives "下月".
		if (currentMonth < targetMonth) {
			if (targetMonth - currentMonth > 1) {
				preFix = (calendar.get(Calendar.MONTH) + 1) + "月";
			} else {
				preFix = "下月";
			}
		} else if (currentMonth > targetMonth) {
			if (currentMonth - targetMonth > 1) {
				preFix = (calendar.get(Calendar.MONTH) + 1) + "月";
			} else {
				preFix = "上月";
			}
		}
		return preFix.concat(calendar.get(Calendar.DAY_OF_MONTH) + "号");
	}

	/**
	 * With a full 7-day list and today selected, hours start at now+1 after "即刻", or two hours
	 * after baseTime otherwise; on other days they start two hours after baseTime when it is
	 * non-zero.
	 */
	public List<String> buildHourLabels(boolean today) {
		List<String> result = new ArrayList<String>();
		int hour = 0;
		if (today && dateItems.size() == 7) {
			hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}
		// 可立即
		if (immediateEnabled && today && dateItems.size() == 7) {
			result.add("即刻");
			// At 14:35 this gives 即刻 followed by the labels for 15:00 through 23:00, ten entries
			// in all.
			hour++;
		} else if (today && dateItems.size() == 7) {
			// A 7-day list without "即刻" means baseTime+2h falls today, so the hours start there
			// and never pass midnight.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(getBaseTime()));
			calendar.add(Calendar.HOUR_OF_DAY, 2);
			// A baseTime at 09:20 gives 11, so today's list runs from 11:00 to 23:00.
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		} else {
			Calendar calendar = Calendar.getInstance();
			// A zero baseTime leaves hour at 0, and all 24 labels are listed.
			if (getBaseTime() != 0) {
				calendar.setTime(new Date(getBaseTime()));
				calendar.add(Calendar.HOUR_OF_DAY, 2);
				hour = calendar.get(Calendar.HOUR_OF_DAY);
			}
		}
		for (int i = hour; i < 24; i++) {
			result.add(hourLabels.get(i));
		}
		return result;
	}

	public void notifyTimeSelected() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// The first date entry is 7 minus the date count days from today. With five dates and
		// dateIndex 1, the offset is 7 - 5 + 1 = 3 days.
		calendar.add(Calendar.DAY_OF_YEAR, 7 - dateWheel.getAdapter().getCount() + dateIndex);
		// The 即刻 entry keeps the current hour and minute. Any other label sets the hour from its
		// position in hourLabels and zeroes the minutes.
		if (!"即刻".equals(hourItems.get(hourIndex).label)) {
			calendar.set(Calendar.HOUR_OF_DAY, hourLabels.indexOf(hourItems.get(hourIndex).label));
			calendar.set(Calendar.MINUTE, 0);
		}
		long timeInMillis = calendar.getTimeInMillis();
		if (callback != null) {
			callback.onTimeSelected(timeInMillis);
		}
	}

	public void setBaseTime(long baseTime) {
		this.baseTime = baseTime;
	}

	public void setCallback(TimeCallback callback) {
		this.callback = callback;
	}

	public View createView() {
		View view = View.inflate(context, R.layout.wheel_date, null);

		// In this picker the layout's wheel_date view is the hour wheel and wheel_month is the
		// date wheel.
		hourWheel = (WheelView) view.findViewById(R.id.wheel_date);
		dateWheel = (WheelView) view.findViewById(R.id.wheel_month);

		hourWheel.setOnEndFlingListener(listener);
		dateWheel.setOnEndFlingListener(listener);

		hourWheel.setSoundEffectsEnabled(true);
		dateWheel.setSoundEffectsEnabled(true);

		hourWheel.setAdapter(new TimeAdapter(this, context));
		dateWheel.setAdapter(new TimeAdapter(this, context));

		hourIndex = 0;
		dateIndex = 0;
		refreshWheels();
		return view;
	}

	public void refreshWheels() {
		dateItems.clear();
		String days[] = buildDateLabels();
		for (int i = 0; i < days.length; i++) {
			dateItems.add(new TimeItem(this, i, days[i], i == dateIndex));
		}
		((TimeAdapter) dateWheel.getAdapter()).setItems(dateItems);
		// Hours must be rebuilt after the dates, because buildHourLabels reads dateItems.size() to
		// decide whether the first date is today.
		populateHours(dateIndex == 0);
		dateWheel.setSelection(dateIndex);
		hourWheel.setSelection(hourIndex);
	}

	public String[] buildDateLabels() {
		Calendar calendar = Calendar.getInstance();
		
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.add(Calendar.DAY_OF_YEAR, 7);
		
		String[] dayLabels;
		if (!immediateEnabled) {
			Calendar itemCalendar = Calendar.getInstance();
			itemCalendar.setTime(new Date(getBaseTime()));
			itemCalendar.add(Calendar.HOUR_OF_DAY, 2);
			// The day count is the gap in days from baseTime+2h to seven days ahead, e.g. 7 when the
			// earliest slot falls today; across a year end the earlier year's days are added.
			int days = calendar.get(Calendar.DAY_OF_YEAR) -  itemCalendar.get(Calendar.DAY_OF_YEAR);
			if (calendar.get(Calendar.YEAR) != itemCalendar.get(Calendar.YEAR)) {
				// For example, if today is 28 December in a 365-day year, seven days ahead is 4
				// January (day 4). A baseTime plus two hours on 28 December (day 362) gives 4 -
				// 362 + 365 = 7 days.
				days += itemCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
			dayLabels = new String[days];
		}else
		dayLabels = new String[7];
		// Slots are filled from the end: slot length-1-i gets the day 6-i days ahead. So the last
		// slot is always six days ahead, and a shorter array drops the earliest days.
		for (int i = 0; i < dayLabels.length; i++) {
			if (dayLabels.length - i < 1) {
				break;
			}
			// Offsets 2, 1 and 0 get fixed words instead of dates. With five slots the array reads
			// 后天 followed by the labels for 3, 4, 5 and 6 days ahead.
			if (i == 4) {
				dayLabels[dayLabels.length - 1 - i] = "后天";
			} else if (i == 5) {
				dayLabels[dayLabels.length - 1 - i] = "明天";
			} else if (i == 6) {
				dayLabels[dayLabels.length - 1 - i] = "今天";
			} else {
				dayLabels[dayLabels.length - 1 - i] = formatDateLabel(6 - i);
			}
		}
		return dayLabels;
	}

	public long getBaseTime() {
		return baseTime;
	}

}
