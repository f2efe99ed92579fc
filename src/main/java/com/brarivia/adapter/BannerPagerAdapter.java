/*
 * Pages a fixed list of ImageViews in a ViewPager, where each list entry is also the page's key
 * object, so isViewFromObject matches by identity. Pages are added to the pager when first
 * instantiated and are not removed in destroyItem, and no pager state is saved or restored.
 */
package com.brarivia.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<ImageView> views;

	public BannerPagerAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A view that already has a parent makes addView throw, and the empty catch lets the same
		// view still be returned when a page is instantiated again.
		try {
			((ViewPager) container).addView(views.get(position));
		} catch (Exception e) {
		}
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
}
