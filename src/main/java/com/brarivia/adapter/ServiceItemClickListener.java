/*
 * Forwards the service type captured at bind time to the home grid adapter's listener, read when
 * the tap happens. Nothing happens when no listener is set.
 */
package com.brarivia.adapter;

import android.view.View;

import com.brarivia.model.service.ServiceType;

class ServiceItemClickListener implements View.OnClickListener {

	private final ServiceType serviceType;

	final HomeServiceGridAdapter adapter;

	ServiceItemClickListener(HomeServiceGridAdapter adapter, ServiceType serviceType) {
		this.adapter = adapter;
		this.serviceType = serviceType;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onServiceSelected(serviceType);
	}
}
