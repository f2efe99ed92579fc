/*
 * Toggles a service cell. A selected service has its check mark hidden and a removal request
 * broadcast with the location and service ids. An unselected service has its mark shown and is
 * added to the adapter's selection.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

class PersonalServiceClickListener implements View.OnClickListener {

	private final ServiceType serviceType;

	final PersonalServiceAdapter adapter;

	PersonalServiceClickListener(PersonalServiceAdapter adapter, ServiceType serviceType) {
		this.adapter = adapter;
		this.serviceType = serviceType;
	}

	@Override
	public void onClick(View v) {
		if (adapter.isSelected(serviceType)) {
			v.findViewById(R.id.selectImageView).setVisibility(View.GONE);
			Intent intent = new Intent("com.brarivia.action.ACTION_DEL_SERVICETYPE");
			intent.putExtra("com.brarivia.action.KEY_FOR_DEL_LOCATION_ID", adapter.location.getLocation_id());
			intent.putExtra("com.brarivia.action.KEY_FOR_DEL_SERVICE_ID", serviceType.getService_id());
			// When the context is a BaseActivity, the intent goes through that activity's local
			// broadcast method. Any other context sends a global broadcast.
			if (adapter.context instanceof BaseActivity)
				((BaseActivity) adapter.context).sendLocalBroadcast(intent);
			else
				adapter.context.sendBroadcast(intent);
		} else {
			v.findViewById(R.id.selectImageView).setVisibility(View.VISIBLE);
			adapter.addSelected(serviceType);
		}
	}
}
