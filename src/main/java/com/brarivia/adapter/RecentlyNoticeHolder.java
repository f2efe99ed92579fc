/*
 * Caches the six child views of one notice row. They are filled once at inflation and reused when
 * the row is recycled.
 */
package com.brarivia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecentlyNoticeHolder {

	ImageView communityIcon;

	TextView contentView;

	TextView titleView;

	TextView timeView;

	TextView companyView;

	ImageView levelIcon;

	final RecentlyNoticeAdapter adapter;

	RecentlyNoticeHolder(RecentlyNoticeAdapter adapter) {
		this.adapter = adapter;
	}

}
