package com.brarivia.widget.wheel;

import android.view.ViewGroup;

/**
 * Size of one wheel item; all items of a wheel are expected to share it.
 */
public class WheelLayoutParams extends ViewGroup.LayoutParams {

	/**
	 * Width and height go straight to ViewGroup.LayoutParams, so MATCH_PARENT and WRAP_CONTENT are
	 * accepted as well as pixel sizes.
	 */
	public WheelLayoutParams(int width, int height) {
		super(width, height);
	}
}
