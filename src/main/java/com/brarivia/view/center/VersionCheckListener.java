/*
 * Click handler for the version row. Each click queues request 260 on the settings activity, whose
 * runInBackground fetches version info and whose onTaskResult reports the outcome.
 */
package com.brarivia.view.center;

import android.view.View;

import com.brarivia.owner.base.ThreadActivityTask;

/**
 * @ClassName:        VersionCheckListener
 * @Description:      [The listener of version check click.]
 * 
 */
class VersionCheckListener implements View.OnClickListener {
    final SettingsActivity activity;

	VersionCheckListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ThreadActivityTask(activity, 260)
        .execute();
	}
}
