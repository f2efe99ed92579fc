/*
 * Callback that receives the service type tapped in the home service grid.
 */
package com.brarivia.adapter;

import com.brarivia.model.service.ServiceType;

public interface ServiceSelectListener {
	void onServiceSelected(ServiceType serviceType);
}
