/*
 * Callback through which the location list reports the accumulated selected locations and the
 * tapped row index.
 */
package com.brarivia.adapter;

import com.brarivia.model.servicelocation.ServiceLocation;

import java.util.List;

public interface LocationSelectListener {
	void onLocationSelected(List<ServiceLocation> selectedLocations, int position);
}
