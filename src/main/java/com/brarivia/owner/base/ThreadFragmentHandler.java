/*
 * Fragment counterpart of the activity task handler: it hands each outcome to onTaskResult, closes
 * the loading dialog, and toasts unhandled failures using the CsqException code or the message
 * text.
 */
package com.brarivia.owner.base;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.R;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.LoadingDialog;

class ThreadFragmentHandler extends Handler {

	final BaseThreadFragment owner;

	ThreadFragmentHandler(BaseThreadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// There is no lifecycle check before onTaskResult, so a detached fragment still receives
		// the result.
		boolean isComplete = owner.onTaskResult(msg.arg1 == 0, msg.what,
				msg.obj);
		LoadingDialog.dismissLoading();
		// A detached fragment has no activity, so the application instance supplies the toast's
		// context.
		ContextWrapper ctx = owner.getActivity() != null ? owner.getActivity()
				: MainApplication.getInstance();
		if (!isComplete && msg.arg1 != 0) {
			if (msg.arg2 == Integer.MIN_VALUE) {
				if (msg.obj != null && msg.obj instanceof String) {
					ToastUtils.showToast((String) msg.obj, ctx);
				} else {
					ToastUtils.showToast(
							ResourceUtil.getString(R.string.default_error_msg), ctx);
				}
			} else {
				ToastUtils.showToast(CsqException.getCsqMessage(msg.arg2), ctx);
			}
		}
	}
}
