/*
 * Sets a personal_service_item title with only the left back arrow shown. The add_service_address
 * view is wired to OpenServiceApplyListener, and the class holds no other state.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

/**
 * 设置服务地址和服务项目Activity
 */
public class AddressAndItemActivity extends BaseActivity {
	private View addButton;

	private void bindListeners() {
		addButton.setOnClickListener(new OpenServiceApplyListener(this));
	}
	
	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView, TextView rightView) {
		titleView.setText(R.string.personal_service_item);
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
		setContentView(R.layout.activity_setting_location_item);
		addButton = findViewById(R.id.add_service_address);
		// bindListeners dereferences addButton, so it runs after setContentView and findViewById;
		// a layout without add_service_address would make it throw.
		bindListeners();
	}
	
}
