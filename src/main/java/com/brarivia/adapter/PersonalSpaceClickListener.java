/*
 * Passes a tapped personal space to AddressListAdapter's listener, using the row index from the
 * view tag. Nothing happens when the space's flag is 1 or when no listener is set.
 */
package com.brarivia.adapter;

import android.view.View;

import com.brarivia.model.personal.PersonnalSpace;

class PersonalSpaceClickListener implements View.OnClickListener {

	final AddressListAdapter adapter;

	PersonalSpaceClickListener(AddressListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PersonnalSpace space = adapter.spaces.get((Integer) v.getTag());
		if (space.getIs_default_space() != 1) {
			if (adapter.listener != null)
				adapter.listener.onSpaceSelected(space);
		}
	}
}
