package com.brarivia.owner;

class CountdownUiUpdater implements Runnable {
    final CountdownTask countdownTask;

    CountdownUiUpdater(CountdownTask countdowntask) {
        this.countdownTask = countdowntask;
    }

    public void run() {
        boolean coundDown = countdownTask.loginActivity.countdownSeconds <= 0;
        countdownTask.loginActivity.codeButton.setText(coundDown ? countdownTask.loginActivity
                .getResources().getString(
                        R.string.get_valide_code_again) : new StringBuilder(String
                .valueOf(countdownTask.loginActivity.countdownSeconds)).append("s").toString());
        if (coundDown) {
            countdownTask.loginActivity.codeButton.setEnabled(true);
        }
    }
}
