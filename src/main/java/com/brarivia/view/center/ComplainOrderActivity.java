/*
 * Sets the complaint title from the IS_ABOUT_OWNER extra: true shows complaint_to_owner, and false
 * or missing shows complaint_server. The window background is white, and the content comes from
 * activity_complaint_owners.
 */
package com.brarivia.view.center;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

public class ComplainOrderActivity extends BaseActivity {
	private boolean isAboutOwner = false;// 投诉的订单问询客户，否则，询服务端

	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView, TextView rightView) {
		// Read straight from the Intent at title time, so the title does not depend on whether
		// onCreate has run yet.
		isAboutOwner= getIntent().getBooleanExtra("IS_ABOUT_OWNER", false);
		if (isAboutOwner) {
			titleView.setText(R.string.complaint_to_owner);
		} else {
			titleView.setText(R.string.complaint_server);
		}
		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setContentView(R.layout.activity_complaint_owners);
	}
	
}
