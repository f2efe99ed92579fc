/*
 * Caches the description, default marker and nested service grid of one location row, for reuse
 * when the row is recycled.
 */
package com.brarivia.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

class ServiceLocationHolder {

	TextView descView;

	ImageView defaultIcon;

	GridView gridView;

	final ServiceLocationAdapter adapter;

	ServiceLocationHolder(ServiceLocationAdapter adapter) {
		this.adapter = adapter;
	}

}
