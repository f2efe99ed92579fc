package com.brarivia.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager adapter over a fixed list of banner image views.
 */
public class BannerPagerAdapter extends android.support.v4.view.ap {

	private List<ImageView> views;

	public BannerPagerAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public Object a(View container, int position) {
		// Errors from addView are swallowed and the same view is still returned.
		try {
			((ViewPager) container).addView(views.get(position));
		} catch (Exception e) {
		}
		return views.get(position);
	}

	@Override
	public void a(View container, int position, Object object) {

	}

	@Override
	public int b() {
		return views.size();
	}

	@Override
	public boolean a(View arg0, Object arg1) {
		// Each page object is its own view, so identity matches a page to its view.
		return arg0 == arg1;
	}

	@Override
	public Parcelable a() {
		// Nothing is saved, so no state is kept across recreation.
		return null;
	}

	@Override
	public void b(View arg0) {
	}

	@Override
	public void a(View arg0) {
	}

	@Override
	public void a(Parcelable objects, ClassLoader Loader) {

	}
}
