/*
 * Runnable that enables the login activity's code button again and sets its label back to the
 * request-again text.
 */
package com.brarivia.owner;

class ResetValidCodeButton implements Runnable {
    final LoginActivity loginActivity;

    ResetValidCodeButton(LoginActivity loginactivity) {
        this.loginActivity = loginactivity;
    }

    public void run() {
        loginActivity.codeButton.setEnabled(true);
        loginActivity.codeButton.setText(loginActivity.getResources().getString(
                R.string.get_valide_code_again));
    }
}
