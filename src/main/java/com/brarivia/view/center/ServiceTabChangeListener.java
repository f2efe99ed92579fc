/*
 * Service choices builds the event fragment with (false, 2), event records with (true, 3), then it
 * replaces the container's child; other ids return before any replacement.
 */
package com.brarivia.view.center;

import android.widget.RadioGroup;

import com.brarivia.owner.R;

class ServiceTabChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	final MyServiceOrdersFragment host;

	ServiceTabChangeListener(MyServiceOrdersFragment host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.service_choices:
			host.createEventFragment(false, 2);
			break;
		case R.id.event_records:
			host.createEventFragment(true, 3);
			break;
		default:
			return;
		}
		host.replaceChildFragment(host.eventFragment,
				R.id.event_records_fragment, R.id.service_container);
	}
}
