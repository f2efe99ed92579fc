/*
 * Handles a click on TobeServiceFragment's right title view: a MainActivity host gets
 * switchServiceFragment(1092), and any other host ignores the click.
 */
package com.brarivia.view.business;

import android.view.View;

import com.brarivia.owner.MainActivity;

class MainOpenClickListener implements View.OnClickListener {
	final TobeServiceFragment fragment;

	MainOpenClickListener(TobeServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).switchServiceFragment(1092);
		}
	}
}
