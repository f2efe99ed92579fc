/*
 * Handles the owner re-verification broadcast for the result screen. When the data extra is a
 * PersonnalSpace, it opens the registration area screen with that space's community and space ids
 * and then finishes the result activity.
 */
package com.brarivia.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.view.business.RegistrationAreaActivity;

import java.io.Serializable;

class ReVerificationReceiver extends BroadcastReceiver {
    final ResultActivity resultActivity;

    ReVerificationReceiver(ResultActivity resultactivity) {
        this.resultActivity = resultactivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Serializable data = intent.getSerializableExtra("data");
        // Both conditions must hold, so any other action, or a data extra that is missing or of
        // another type, is ignored.
        if ("com.brarivia.action.ACTION_OWNER_RE_VERIFICATION".equals(action)
                && (data instanceof PersonnalSpace)) {
            Intent registrationIntent = new Intent(context, RegistrationAreaActivity.class);
            registrationIntent.putExtra("com.brarivia.key4community_id",
                    ((PersonnalSpace) data).getCommunity_id());
            registrationIntent.putExtra("com.brarivia.key4space_id",
                    ((PersonnalSpace) data).getSpace_id());
            resultActivity.startActivity(registrationIntent);
            resultActivity.finish();
        }
    }
}
