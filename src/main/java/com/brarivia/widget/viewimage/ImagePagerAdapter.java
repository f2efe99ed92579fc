/*
 * Pager adapter over the activity's images array. Each page is a new fit-centred ImageView that
 * the image loader fills from the URI string at that position.
 */
package com.brarivia.widget.viewimage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page per picture, loaded through the image loader.
 */
class ImagePagerAdapter extends PagerAdapter {

	final ViewImagesActivity activity;

	ImagePagerAdapter(ViewImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A missing "images" extra leaves the array null, which gives zero pages.
		return activity.images == null ? 0 : activity.images.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view is made for each position shown and dropped in destroyItem; views are not reused.
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(activity.images[position], imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing identity is
		// enough.
		return view == object;
	}
}
