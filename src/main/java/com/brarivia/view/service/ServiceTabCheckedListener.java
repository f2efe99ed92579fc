/*
 * Swaps the ServiceFragment's child fragment when its tab changes, creating a fresh fragment on
 * every check and storing it back in the parent's field.
 */
package com.brarivia.view.service;

import android.widget.RadioGroup;

import com.brarivia.owner.R;

class ServiceTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final ServiceFragment fragment;
	
	ServiceTabCheckedListener(ServiceFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.service_choices: // 服务
			fragment.classifyFragment = new ServiceClassifyFragment();
			fragment.replaceChildFragment(fragment.classifyFragment, R.id.service_classify_fragment,
					R.id.service_container);
			break;
		case R.id.event_records: // 报单记录
			fragment.recordsFragment = new ServiceOrderFragment();
			// The records fragment receives the parent's own arguments, which may be null.
			fragment.recordsFragment.setArguments(fragment.getArguments());
			fragment.replaceChildFragment(fragment.recordsFragment, R.id.event_records_fragment,
					R.id.service_container);
			break;

		default:
			break;
		}
	}

}
