/*
 * Opens RecentNoticeActivity on click, building the intent from the fragment's host activity and
 * starting it through the fragment.
 */
package com.brarivia.view.service;

import android.content.Intent;
import android.view.View;

class OpenNoticeListener implements View.OnClickListener {

	final ServiceClassifyFragment fragment;

	OpenNoticeListener(ServiceClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				RecentNoticeActivity.class);
		fragment.startActivity(intent);
	}

}
