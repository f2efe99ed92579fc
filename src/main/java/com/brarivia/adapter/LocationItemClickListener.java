/*
 * Opens ChooseServiceActivity when the add cell of a location's service grid is tapped. It passes
 * the location as an extra, together with the row index in the outer list.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.view.business.ChooseServiceActivity;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

	private final ServiceLocation location;
	final ServiceLocationAdapter adapter;
	private final int position;

	LocationItemClickListener(ServiceLocationAdapter adapter, ServiceLocation location, int position) {
		this.adapter = adapter;
		this.location = location;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// View type 0 is PersonalServiceAdapter's add cell, so taps on the delete cell and on
		// service cells do nothing here. The click's own position is used only for this check.
		if (parent.getAdapter().getItemViewType(position) == 0) {
			Intent intent = new Intent(adapter.context, ChooseServiceActivity.class);
			intent.putExtra("com.brarivia.key4service_location", location);
			intent.putExtra("SERVICE_LOCATION_INDEX", this.position);
			adapter.context.startActivity(intent);
		}
	}

}
