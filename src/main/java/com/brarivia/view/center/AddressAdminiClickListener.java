/*
 * Click handler held by the address administration screen. Each click starts the community chooser
 * activity from that screen, using a plain intent that carries no extras.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

import com.brarivia.view.business.ChooseCommunityActivity;

/**
 * @ClassName:        AddressAdminiClickListener
 * @Description:      [打开选择小区页面的点击监听类]
 * 
 */
class AddressAdminiClickListener implements View.OnClickListener {
    final AddressAdminiActivity activity;

	AddressAdminiClickListener(AddressAdminiActivity activity) {
		this.activity = activity;
	}
	
	/**
	 *  点击进入选择小区页面
	 */
	@Override
	public void onClick(View v) {
		Intent intent =  new Intent(activity, ChooseCommunityActivity.class);
		activity.startActivity(intent);
	}
}
