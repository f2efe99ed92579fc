/*
 * Cancel-button click for MessageDialog's text dialogs: it passes MessageDialog.cancelButton to
 * the optional listener, discards any exception the listener throws, and dismisses the dialog in
 * finally either way.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final View.OnClickListener listener;
    DismissOnClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        try {
            if (listener != null) {
                listener.onClick(MessageDialog.cancelButton);
            }
        }
        catch (Exception e) {}
        finally {
            dialog.dismiss();
        }
    }
}
