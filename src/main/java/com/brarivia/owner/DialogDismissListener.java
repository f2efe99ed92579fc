/*
 * Click handler that dismisses the dialog it was constructed with whenever the view it is attached
 * to is clicked.
 */
package com.brarivia.owner;

import android.view.View;

import com.brarivia.owner.base.BaseDialog;

class DialogDismissListener implements View.OnClickListener {
    final MainActivity mainActivity;
    private final BaseDialog dialog;

    DialogDismissListener(MainActivity mainactivity, BaseDialog dialog) {
        this.mainActivity = mainactivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
