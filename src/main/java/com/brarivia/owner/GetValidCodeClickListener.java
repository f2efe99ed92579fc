/*
 * Starts a verification code request when the login activity allows one. It disables the code
 * button, starts a 60-second countdown and runs a background task with code 257.
 */
package com.brarivia.owner;

import android.view.View;

import com.brarivia.owner.base.ThreadActivityTask;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class GetValidCodeClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    GetValidCodeClickListener(LoginActivity loginactivity) {
        this.loginActivity = loginactivity;
    }

    public void onClick(View v) {
        if (loginActivity.canRequestCode()) {
            loginActivity.countdownSeconds = 60;
            loginActivity.codeButton.setEnabled(false);
            // A new single-thread executor is made for each request, and CountdownTask shuts it
            // down when the count reaches zero.
            loginActivity.countdownExecutor = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes after one second and then one every second, so 60 ticks bring
            // the count from 60 to 0.
            loginActivity.countdownExecutor.scheduleAtFixedRate(new CountdownTask(loginActivity),
                    1L, 1L, TimeUnit.SECONDS);
            new ThreadActivityTask(loginActivity, 257).execute();
        }
    }
}
