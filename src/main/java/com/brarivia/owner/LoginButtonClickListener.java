/*
 * Login button handler that runs a background task with code 258 only when the activity's canLogin
 * check passes. Otherwise it does nothing.
 */
package com.brarivia.owner;

import android.view.View;

import com.brarivia.owner.base.ThreadActivityTask;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginButtonClickListener(LoginActivity loginactivity) {
        this.loginActivity = loginactivity;
    }

    public void onClick(View v) {
        if (loginActivity.canLogin()) {
            new ThreadActivityTask(loginActivity, 258).execute();
        }
    }
}
