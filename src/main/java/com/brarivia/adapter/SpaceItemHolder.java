package com.brarivia.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the phone, name, address and button views of one YellowPageAdapter row.
 */
class SpaceItemHolder {
	final YellowPageAdapter owner;

	TextView phoneView;
	TextView nameView;
	TextView addressView;
	Button button;

	SpaceItemHolder(YellowPageAdapter owner) {
		this.owner = owner;
	}

}
