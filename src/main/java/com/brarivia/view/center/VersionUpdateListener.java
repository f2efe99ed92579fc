/*
 * Update-button handler for the version dialog. It keeps the settings activity and the fetched
 * version info, and on click starts VersionUpdateService with the version's URL in the URL extra.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.version.VersionInfo;
import com.brarivia.owner.VersionUpdateService;

/**
 * @ClassName:        VersionUpdateListener
 * @Description:      [Version update listener.]
 * 
 */
class VersionUpdateListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    /**
     * Fixed at construction, so the URL sent is the one from the check that opened this dialog.
     */
    private final VersionInfo info;

	VersionUpdateListener(SettingsActivity activity, VersionInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VersionUpdateService.class);
		intent.putExtra("URL", info.getUrl());
		activity.startService(intent);
	}
}
