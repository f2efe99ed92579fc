package com.brarivia.adapter;

import android.support.v4.view.ViewPager;

/**
 * The service pages have no page dots, so page changes need no handling.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
