/*
 * Links the agreement checkbox to the login activity's submit button, so submitting is possible
 * only while the box is checked.
 */
package com.brarivia.owner;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity loginActivity;

    AgreementCheckListener(LoginActivity loginactivity) {
        this.loginActivity = loginactivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        loginActivity.submitButton.setEnabled(isChecked);
    }
}
