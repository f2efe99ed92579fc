package com.brarivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a SpaceListAdapter row's views and its current position, which SpaceItemClickListener
 * reads back from the row's tag.
 */
class ListItemHolder {
	final SpaceListAdapter owner;

	ListItemHolder(SpaceListAdapter owner) {
		this.owner = owner;
	}

	int position;

	TextView nameText;
	public ImageView icon;
	View addressRow;
	View operateView;
	View lineView;
	View arrowView;
	ImageView regIcon;
}
