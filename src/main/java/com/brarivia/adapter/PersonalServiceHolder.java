/*
 * Caches the icon, name and check-mark views of one personal service cell. Button cells leave the
 * check icon null.
 */
package com.brarivia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PersonalServiceHolder {

	ImageView iconView;

	TextView nameView;

	ImageView checkIcon;

	final PersonalServiceAdapter adapter;

	PersonalServiceHolder(PersonalServiceAdapter adapter) {
		this.adapter = adapter;
	}

}
