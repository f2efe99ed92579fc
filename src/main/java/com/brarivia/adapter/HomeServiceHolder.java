/*
 * Caches the icon, name and check-mark views of one home grid cell, so a recycled cell skips its
 * findViewById lookups.
 */
package com.brarivia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HomeServiceHolder {

	ImageView iconView;

	TextView nameView;

	ImageView checkIcon;

	final HomeServiceGridAdapter adapter;

	HomeServiceHolder(HomeServiceGridAdapter adapter) {
		this.adapter = adapter;
	}

}
