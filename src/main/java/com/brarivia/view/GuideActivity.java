/*
 * Shows the guide images in a ViewPager. When the start button is pressed, it records that the
 * guide was seen and moves to LoginActivity. The IS_INIT flag written here is the one
 * SplashScreenActivity.shouldShowGuide reads.
 */
package com.brarivia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brarivia.adapter.BannerPagerAdapter;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.R;
import com.brarivia.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	/** 引导图片 */
	private final int[] pages = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		ViewPager viewPager = (ViewPager) findViewById(R.id.guideViewPager);
		List<ImageView> views = new ArrayList<ImageView>();
		// Array order is swipe order, with one ImageView per drawable.
		for (int page : pages) {
			ImageView imageView = new ImageView(this);
			// FIT_XY stretches each image to fill the view, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(page);
			views.add(imageView);
		}
		viewPager.setAdapter(new BannerPagerAdapter(views));
		findViewById(R.id.startButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 引导页已看过，之后启动不再显示
		PrefsUtil.getSharedPreferences("IS_INIT").edit().putBoolean("IS_INIT", true).commit();
		// commit has already written the flag synchronously, and finish removes the guide from the
		// back stack.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
