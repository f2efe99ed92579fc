/*
 * OK-button click for MessageDialog's text dialogs: forwards the clicked view to the optional
 * listener and discards any exception; the finally block dismisses the dialog even after the early
 * null return.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.view.View;

class DismissOnOkClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View.OnClickListener listener;
    DismissOnOkClickListener(Dialog dialog, View.OnClickListener listener) {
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
