/*
 * Runs on each timer tick to lower the login activity's countdown by one. It then posts the button
 * refresh to the UI thread and shuts down its own executor once the count reaches zero.
 */
package com.brarivia.owner;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final LoginActivity loginActivity;

    CountdownTask(LoginActivity loginactivity) {
        this.loginActivity = loginactivity;
    }

    public void run() {
        loginActivity.countdownSeconds -= 1;
        loginActivity.runOnUiThread(new CountdownUiUpdater(this));
        if (loginActivity.countdownSeconds <= 0) {
            loginActivity.countdownExecutor.shutdownNow();
        }
    }
}
