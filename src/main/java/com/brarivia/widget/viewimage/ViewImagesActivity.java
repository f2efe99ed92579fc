/*
 * A full-screen black ViewPager that pages through the "images" extra. ImagePagerAdapter reads the
 * images field of this activity directly.
 */
package com.brarivia.widget.viewimage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * 功能描述：图片浏览，左右滑动查看 extra "images" 中的图片，从 "showIndex" 张开始
 */
public class ViewImagesActivity extends Activity {

	String[] images;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before setAdapter, because the adapter's getCount reads images.
		images = getIntent().getStringArrayExtra("images");
		viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.BLACK);
		setContentView(viewPager);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		// Opens on the "showIndex" extra, which defaults to the first image.
		viewPager.setCurrentItem(getIntent().getIntExtra("showIndex", 0));
	}
}
