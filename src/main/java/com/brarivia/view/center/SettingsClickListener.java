package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

/**
 * @ClassName:        SettingsClickListener
 * @Description:      [The listener of settings click.]
 * 
 */
class SettingsClickListener implements View.OnClickListener {
	/**
	 * @Fields activity : PersonalCenterActivity
	 */
    final PersonalCenterActivity activity;

	SettingsClickListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each tap starts a new settings page; no flags are set.
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}
}
