/*
 * Listens for three broadcast actions and brings the main activity in line with each one. A
 * grab-order success brings the service tab forward, either by checking its radio or by showing
 * the order records there. An address change copies the chosen community and space into the stored
 * user profile and, on the home tab, rebuilds the home view. A servant verification success
 * switches the service fragment at once when that tab is showing; otherwise it stores a per-user
 * flag in preferences.
 */
package com.brarivia.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.user.UserProfile;
import com.brarivia.util.PrefsUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.view.HomeFragment;
import com.brarivia.view.business.ServiceFragment;

class MainActionReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    MainActionReceiver(MainActivity mainactivity) {
        this.mainActivity = mainactivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.brarivia.action.ACTION_GRAB_ORDER_SUCCESS".equals(intent
                .getAction())) {
            // When the service tab is already showing, the order list is changed in place. Off
            // that tab, the only step taken here is checking the service radio.
            if (mainActivity.tabGroup.getCheckedRadioButtonId() == R.id.radio_service) {

                // A fragment is reused only if it exists and reports isInLayout. Otherwise a new
                // ServiceFragment replaces it.
                if (mainActivity.orderFragment != null
                        && mainActivity.orderFragment.isInLayout()) {
                    mainActivity.orderFragment.checkRecordsRadio();
                } else {
                    mainActivity.orderFragment = new ServiceFragment();
                    // The new fragment receives its list choice through its arguments,
                    // ORDER_LIST_SELECT = 1, before replaceFragment shows it under the to-service
                    // radio id.
                    Bundle bundle = new Bundle();
                    bundle.putInt("ORDER_LIST_SELECT", 1);
                    mainActivity.orderFragment.setArguments(bundle);
                    mainActivity.replaceFragment(mainActivity.orderFragment,
                            R.id.radio_to_service);
                }

            } else {
                mainActivity.tabGroup.check(R.id.radio_service);
            }
        } else if ("com.brarivia.action.ACTION_CHANGE_ADDRESS".equals(action)) {

            // The community id and name are always overwritten from the extras, so a missing extra
            // leaves the profile holding null.
            UserProfile profile = mainActivity.userBiz
                    .getCurrentUser();
            PersonnalSpace space = (PersonnalSpace) intent
                    .getSerializableExtra("com.brarivia.key4selected_space");
            profile.setCommunity_id(intent
                    .getStringExtra("com.brarivia.key4community_id"));
            profile.setCommunity_name(intent
                    .getStringExtra("com.brarivia.key4community_name"));
            // The space statuses are copied only when a PersonnalSpace arrived with the intent.
            if (space != null) {
                profile.setCommunity_status(space.getCommunity_status());
                profile.setCommunity_valid_status(space
                        .getCommunity_valid_status());
                profile.setAddress_valid_status(space.getAddress_valid_status());
                // An empty space id or name keeps the profile's previous value instead of clearing
                // it.
                if (!StringUtil.isEmpty(space
                        .getSpace_id())) {
                    profile.setSpace_id(space.getSpace_id());
                }
                if (!StringUtil.isEmpty(space
                        .getSpace_name())) {
                    profile.setSpace_name(space.getSpace_name());
                }
            }
            // The profile is saved before any of the screen refresh below.
            mainActivity.userBiz.updateUser(profile);
            // Only the home tab is refreshed: the title becomes the new community name, a new home
            // fragment is created and a background task starts. Other tabs keep their current
            // state.
            if (mainActivity.tabGroup.getCheckedRadioButtonId() == R.id.radio_home) {
                mainActivity.setTitle(profile.getCommunity_name());
                mainActivity.homeFragment = new HomeFragment();
                new ThreadActivityTask(mainActivity).execute();
            }
        } else if ("com.brarivia.action.ACTION_SERVANT_VERIFICATION_SUCCESS".equals(action)) {
            if (mainActivity.tabGroup.getCheckedRadioButtonId() == R.id.radio_service) {
                mainActivity.switchServiceFragment(1365);
            } else {
                // Off the service tab, nothing is switched. Instead the USER_TYPE preferences
                // store true under the current user id, written synchronously with commit.
                PrefsUtil
                        .getPrefs("USER_TYPE")
                        .edit()
                        .putBoolean(mainActivity.userBiz.getUserId(), true)
                        .commit();
            }
        }
    }
}
