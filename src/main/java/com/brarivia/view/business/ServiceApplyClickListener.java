/*
 * Click handler on TobeServiceFragment's apply view that starts ServiceApplyActivity, building the
 * Intent from the host's application context.
 */
package com.brarivia.view.business;

import android.content.Intent;
import android.view.View;

class ServiceApplyClickListener implements View.OnClickListener {
	final TobeServiceFragment fragment;

	ServiceApplyClickListener(TobeServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		//设置申请服务地址和服务项目
		Intent intent = new Intent(fragment.getActivity().getApplicationContext(),
				ServiceApplyActivity.class);
		fragment.startActivity(intent);
	}
}
