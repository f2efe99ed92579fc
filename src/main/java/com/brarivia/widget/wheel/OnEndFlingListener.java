package com.brarivia.widget.wheel;

/**
 * Told when a wheel has come to rest on an item after a drag or fling.
 */
public interface OnEndFlingListener {

	/**
	 * Runs on the UI thread once the glide ends. The wheel's selected position is final by then.
	 */
	public void onEndFling(WheelGallery wheel);
}
