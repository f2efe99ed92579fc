/*
 * Caches the name, address, status, hint and layout-area views of one AddressListAdapter row for
 * reuse.
 */
package com.brarivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OperateItemHolder {
	final AddressListAdapter owner;

	OperateItemHolder(AddressListAdapter owner) {
		this.owner = owner;
	}

	public TextView nameView;
	public TextView addressView;
	public ImageView icon;

	ImageView statusIcon;
	ImageView arrowIcon;
	TextView statusText;
	TextView hintText;
	View operateView;
	View lineView;
	View infoView;
	View markView;

}
