/*
 * Keeps the service dot indicators in step with a ViewPager. It swaps the selected and normal
 * drawables in HomeFragment's serviceDots array and records the current index in serviceSelected.
 */
package com.brarivia.view;

import android.support.v4.view.ViewPager;

import com.brarivia.owner.R;

/**
 * 圆点滚动监听
 * 
 */
class DotPageListener implements ViewPager.OnPageChangeListener {

	final HomeFragment fragment;

	DotPageListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.serviceDots == null) {
			return;
		}

		// Out-of-range positions are ignored, so the dots array is never indexed past its end.
		if (position >= 0 && position < fragment.serviceDots.length) {
			fragment.serviceDots[position].setImageResource(R.drawable.dot_selected);
			// Resets the previously selected dot while serviceSelected still holds the old index,
			// so this line must come before the assignment below.
			fragment.serviceDots[fragment.serviceSelected].setImageResource(R.drawable.dot_normal);
			fragment.serviceSelected = position;
		}
	}
}
