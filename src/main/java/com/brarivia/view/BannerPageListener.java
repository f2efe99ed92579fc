/*
 * Relays page changes from the focus-image ViewPager to HomeFragment. Only a page selection does
 * anything: it passes the new index to selectHeadDot.
 */
package com.brarivia.view;

import android.support.v4.view.ViewPager;

/**
 * 焦点图翻页监听
 * 
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {

	final HomeFragment fragment;

	BannerPageListener(HomeFragment fragment) {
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
		fragment.selectHeadDot(position);
	}
}
