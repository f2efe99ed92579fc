/*
 * Keeps at most one loading dialog, in a static field. Each show dismisses the previous dialog
 * before it creates and shows a new ProgressDialog. dismiss closes the dialog and clears the
 * field. showLoading and dismissLoading only delegate.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 功能描述：全局唯一的加载中对话框，新的提示会替换上一个
 */
public class LoadingDialog {

	private static Dialog dialog;

	public static void show(String message, Context context) {
		dismiss();
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Touches outside do not close the dialog. setCancelable is left at the Dialog default.
		progressDialog.setCanceledOnTouchOutside(false);
		dialog = progressDialog;
		progressDialog.show();
	}

	public static void show(int resId, Context context) {
		show(context.getString(resId), context);
	}

	public static void showLoading(int resId, Context context) {
		show(resId, context);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so a later show starts
		// fresh.
		dialog = null;
	}

	public static void dismissLoading() {
		dismiss();
	}
}
