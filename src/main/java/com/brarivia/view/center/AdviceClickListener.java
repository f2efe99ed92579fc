/*
 * Click handler for the personal center. Each click opens the advice and complaint screen from the
 * stored activity, using an intent with no extras, so that screen gets no order or user data
 * through it.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

/**
 * @ClassName:        AdviceClickListener
 * @Description:      [用于处理投诉建议按钮点击，进入相关的建议投诉界面。]
 * 
 */
class AdviceClickListener implements View.OnClickListener {
    final PersonalCenterActivity activity;

	AdviceClickListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AdviceAndComplainActivity.class);
		activity.startActivity(intent);
	}
}
