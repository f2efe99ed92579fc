/*
 * When the dialog it listens to is dismissed, sets the main activity's dataLoaded flag back to
 * false.
 */
package com.brarivia.owner;

import android.content.DialogInterface;

class DismissFlagResetListener implements DialogInterface.OnDismissListener {
    final MainActivity mainActivity;

    DismissFlagResetListener(MainActivity mainactivity) {
        this.mainActivity = mainactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mainActivity.dataLoaded = false;
    }
}
