/*
 * Click handler that starts the version update service with this version's download address in the
 * URL extra. The service then downloads the package and offers it for installation.
 */
package com.brarivia.owner;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.version.VersionInfo;

class UpdateClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    private final VersionInfo versionInfo;

    UpdateClickListener(MainActivity mainactivity, VersionInfo versionInfo) {
        this.mainActivity = mainactivity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(View v) {

        Intent updateService = new Intent(mainActivity, VersionUpdateService.class);
        updateService.putExtra("URL", versionInfo.getUrl());
        this.mainActivity.startService(updateService);
    }
}
