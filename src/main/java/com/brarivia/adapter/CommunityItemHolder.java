/*
 * Caches one community row's views so recycled rows skip lookups.
 */
package com.brarivia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommunityItemHolder {
	TextView tagView;
	TextView nameView;
	TextView addressView;
	ImageView iconView;
}
