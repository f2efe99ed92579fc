/*
 * When the host is a MainActivity, asks it to switch its service fragment with 1365; otherwise the
 * click does nothing.
 */
package com.brarivia.view.service;

import android.view.View;

import com.brarivia.owner.MainActivity;

class ServiceTabClickListener implements View.OnClickListener {

	final ServiceFragment fragment;

	ServiceTabClickListener(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (fragment.getActivity() instanceof MainActivity)
			((MainActivity) fragment.getActivity())
					.switchServiceFragment(1365);
	}

}
