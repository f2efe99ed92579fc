/*
 * Decides when the home screen may be pulled and what a refresh does. Pulling is allowed only
 * while the scroll view is at its top. The first refresh starts background task 257, and once data
 * has been bound, a refresh asks MainActivity to reload the home fragment.
 */
package com.brarivia.view;

import android.view.View;

import com.brarivia.owner.MainActivity;
import com.brarivia.owner.base.FragmentBackgroundTask;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshListener implements PtrHandler {
	final HomeFragment home;
	
	PullRefreshListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame,
			View content, View header) {
		// Checks home.scrollView rather than the frame's content, since the pull must depend on
		// the inner scroll position.
		return PtrDefaultHandler.checkContentCanBePulledDown(
				frame, home.scrollView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (! home.dataLoaded ) {
			new FragmentBackgroundTask(home, 257)
					.execute();
		} else {
			((MainActivity) home.getActivity()).reloadHomeFragment();
		}
	}
}
