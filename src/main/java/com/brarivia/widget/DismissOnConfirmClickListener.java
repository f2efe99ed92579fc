/*
 * Confirm-button click for showDialogWithView: passes the clicked view to the optional listener
 * and discards its exceptions; finally dismisses the dialog, even on the early return for a null
 * listener.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.view.View;

class DismissOnConfirmClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View.OnClickListener listener;
    DismissOnConfirmClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        try {
            if (listener == null) return;
            listener.onClick(v);

        }catch (Exception e){}
        finally {
            dialog.dismiss();
        }
    }
}
