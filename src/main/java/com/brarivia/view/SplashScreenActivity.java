/*
 * Shows the splash layout and hands control to SplashLoadTask.
 */
package com.brarivia.view;

import android.app.Activity;
import android.os.Bundle;

import com.brarivia.owner.R;
import com.brarivia.util.PrefsUtil;

/**
 * 启动页
 */
public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		new SplashLoadTask(this).execute();
	}

	/**
	 * 首次启动（未看过引导页）时进入引导页
	 */
	boolean shouldShowGuide() {
		// Returns true until GuideActivity's start button stores IS_INIT as true.
		return !PrefsUtil.getSharedPreferences("IS_INIT").getBoolean("IS_INIT", false);
	}
}
