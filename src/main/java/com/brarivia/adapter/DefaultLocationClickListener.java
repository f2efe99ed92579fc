/*
 * Handles taps on a location row's default marker. A location whose flag is 1 only shows a toast,
 * while one whose flag is 2 is appended to the adapter's shared selectedLocations list and
 * reported to the listener along with the row index.
 */
package com.brarivia.adapter;

import android.view.View;

import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.util.ToastUtils;

class DefaultLocationClickListener implements View.OnClickListener {

	final ServiceLocationAdapter adapter;
	private final int position;

	DefaultLocationClickListener(ServiceLocationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The list index comes from the tag that ServiceLocationAdapter set on the marker view.
		ServiceLocation location = adapter.locations.get((Integer) v.getTag());
		if (location.getIs_default_location() == 1)
			ToastUtils.showToast("默认服务地址", adapter.context);
		else {
			if (adapter.listener != null && location.getIs_default_location() == 2) {
				adapter.selectedLocations.add(location);
				adapter.listener.onLocationSelected(adapter.selectedLocations, position);
			}
		}
	}
}
