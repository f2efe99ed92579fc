/*
 * Handles a click on ServiceFragment's right title view: a MainActivity host gets
 * switchServiceFragment(1092), and any other host ignores the click.
 */
package com.brarivia.view.business;

import android.view.View;

import com.brarivia.owner.MainActivity;

class ServiceMainClickListener implements View.OnClickListener {
	final ServiceFragment fragment;

	ServiceMainClickListener(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).switchServiceFragment(1092);
		}
	}
}
