/*
 * Builds and shows a new ProgressDialog on each call and returns it, so the caller holds it and
 * must dismiss it.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 功能描述：由调用者持有的加载中对话框
 */
public class LoadingDialogs {

	public static Dialog show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		// cancelListener runs when the user cancels the dialog, which is only possible when
		// cancelable is true.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
