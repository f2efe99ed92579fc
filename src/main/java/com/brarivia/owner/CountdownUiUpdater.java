/*
 * Refreshes the code button on the UI thread from the shared countdown. While seconds remain, it
 * shows them, so 42 becomes "42s". At zero or below, it shows the request-again text and enables
 * the button again.
 */
package com.brarivia.owner;

class CountdownUiUpdater implements Runnable {
    final CountdownTask countdownTask;

    CountdownUiUpdater(CountdownTask countdowntask) {
        this.countdownTask = countdowntask;
    }

    public void run() {
        boolean finished = countdownTask.loginActivity.countdownSeconds <= 0;
        countdownTask.loginActivity.codeButton.setText(finished ? countdownTask.loginActivity
                .getResources().getString(
                        R.string.get_valide_code_again) : countdownTask.loginActivity.countdownSeconds + "s");
        if (finished) {
            countdownTask.loginActivity.codeButton.setEnabled(true);
        }
    }
}
