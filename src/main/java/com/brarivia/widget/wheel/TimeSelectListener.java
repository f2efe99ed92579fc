/*
 * Routes end-of-fling events from the owner's two wheels. The hour wheel's settled position
 * updates the hour index, the date wheel's position updates the date index, and events from any
 * other wheel are ignored.
 */
package com.brarivia.widget.wheel;

class TimeSelectListener implements OnEndFlingListener {

	final TimeSelectWheelView owner;

	TimeSelectListener(TimeSelectWheelView owner) {
		this.owner = owner;
	}

	@Override
	public void onEndFling(WheelGallery wheel) {
		int position = wheel.getSelectedItemPosition();
		if (wheel == owner.hourWheel) {
			TimeItem item = owner.hourItems.get(position);
			owner.setHourIndex(item.index);
		} else if (wheel == owner.dateWheel) {
			TimeItem item = owner.dateItems.get(position);
			owner.setDateIndex(item.index);
		}
	}

}
