/*
 * Shows the recent notices screen by inflating activity_notic_list and loads no data of its own.
 * The title bar hides the right view, shows the left view with the go-back icon and sets a green
 * notice title, on a white action bar.
 */
package com.brarivia.view.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

/**
 * 此界面为最新物业公告即小区最新公告
 */
public class RecentNoticeActivity extends BaseActivity {

	@Override
	public void onTitleViewsReady(TextView tvWhiteTitleLeft,
			TextView tvWhiteTitleCenter, TextView tvWhiteTitleRight) {
		tvWhiteTitleRight.setVisibility(View.GONE);
		tvWhiteTitleLeft.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.goback);
		tvWhiteTitleCenter.setText(R.string.notice);
		tvWhiteTitleCenter.setTextColor(getResources().getColor(R.color.text_green));
	}
	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notic_list);
	}

}
