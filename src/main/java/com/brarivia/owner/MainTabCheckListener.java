/*
 * Reacts to tab changes on the main activity. A change is acted on only when the newly selected
 * radio button reports itself checked. The service, home and personal tabs save the old tab id as
 * previousCheckedId and the new one as currentTabId before switching. The business tab instead
 * shows a loading dialog and starts a background task with code 261, leaving both ids unchanged.
 */
package com.brarivia.owner;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.view.HomeFragment;
import com.brarivia.widget.LoadingDialog;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity mainActivity;

    MainTabCheckListener(MainActivity mainactivity) {
        this.mainActivity = mainactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isChecked = false;
        // If no view matches checkedId, for example -1 when the group is cleared, the lookup or
        // cast fails. The exception is swallowed, isChecked stays false and nothing happens.
        try {
            if (group != null) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                isChecked = radioButton.isChecked();
            }
        } catch (Exception e) {
        }

        if (group != null && isChecked) {
            // Every handled tab change first resets locating on the activity.
            mainActivity.resetLocating();

            switch (checkedId) {
            case R.id.radio_service:
                // The intent the activity currently holds is routed again, with the flag set to
                // true.
                Intent intent = mainActivity.getIntent();
                mainActivity.previousCheckedId = mainActivity.currentTabId;
                mainActivity.currentTabId = checkedId;
                mainActivity.routeIntent(intent, true);
                break;
            case R.id.radio_home:
                mainActivity.previousCheckedId = mainActivity.currentTabId;
                mainActivity.currentTabId = checkedId;
                // A new home fragment is created on every visit to this tab before the background
                // task starts.
                mainActivity.homeFragment = new HomeFragment();
                new ThreadActivityTask(mainActivity).execute();
                break;
            case R.id.radio_business:
                LoadingDialog.show(
                        R.string.prg_loading, mainActivity);
                new ThreadActivityTask(
                        mainActivity,
                        261)
                        .execute();
                break;
            case R.id.radio_personal:
                mainActivity.previousCheckedId = mainActivity.currentTabId;
                mainActivity.currentTabId = checkedId;
                mainActivity.openPersonalCenter();
                break;
            }

        }
    }
}
