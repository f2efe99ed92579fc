/*
 * Reacts to tab changes in ServiceFragment's radio group by building a new records child for the
 * checked tab; unknown ids return before the final replace.
 */
package com.brarivia.view.business;

import android.widget.RadioGroup;

import com.brarivia.owner.R;

class ServiceChoiceListener implements RadioGroup.OnCheckedChangeListener {
	final ServiceFragment fragment;

	ServiceChoiceListener(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.service_choices:
			// State 1 is passed the fragment's current lat and lng.
			fragment.showServiceFragmentAt(true, 1, fragment.lat, fragment.lng);
			break;
		case R.id.event_records:
			fragment.showServiceFragment(true, 2);
			break;
		default:
			return;
		}
		fragment.replaceChildFragment(fragment.recordsFragment, R.id.event_records_fragment, R.id.service_container);
	}
}
