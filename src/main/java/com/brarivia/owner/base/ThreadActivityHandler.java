/*
 * Receives task outcomes on the thread that created it and ignores them once the activity is
 * finishing. Otherwise it passes them to onTaskResult, closes the loading dialog, and shows an
 * error toast when onTaskResult returned false for a failure.
 */
package com.brarivia.owner.base;

import android.os.Handler;
import android.os.Message;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.R;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.LoadingDialog;

class ThreadActivityHandler extends Handler {

	final BaseThreadActivity activity;

	ThreadActivityHandler(BaseThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		boolean isComplete = activity.onTaskResult(msg.arg1 == 0, msg.what,
				msg.obj);
		LoadingDialog.dismissLoading();
		/*
		 * arg1: 1 = error, 0 = success. An error message is shown only for
		 * errors that onTaskResult did not handle.
		 */
		if (!isComplete && msg.arg1 != 0) {
			// MIN_VALUE marks an exception other than CsqException; its message string is shown,
			// or the default text when there is none.
			if (msg.arg2 == Integer.MIN_VALUE) {
				if (msg.obj != null && msg.obj instanceof String) {
					ToastUtils.showToast((String) msg.obj, activity);
				} else {
					ToastUtils
							.showToast(activity.getResources().getString(
									R.string.default_error_msg), activity);
				}
			} else {
				ToastUtils.showToast(CsqException.getCsqMessage(msg.arg2),
						activity);
			}
		}
	}
}
