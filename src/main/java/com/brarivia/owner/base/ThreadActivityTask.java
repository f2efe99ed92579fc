/*
 * Runs one request of an activity on the AsyncExecutor pool and hands its outcome to the
 * activity's handler as a Message. what is the request code, arg1 is 0 on success or 1 on failure,
 * and arg2 is the CsqException code or Integer.MIN_VALUE for other exceptions.
 */
package com.brarivia.owner.base;

import android.os.Message;

import com.brarivia.exception.CsqException;
import com.brarivia.util.AsyncExecutor;
import com.brarivia.util.LogUtil;

public class ThreadActivityTask implements Runnable {

	final BaseThreadActivity activity;
	private int what;
	private Object[] args;

	/**
	 * Leaves what at 0 and args null.
	 */
	public ThreadActivityTask(BaseThreadActivity activity) {
		this.activity = activity;
	}

	public ThreadActivityTask(BaseThreadActivity activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	public ThreadActivityTask(BaseThreadActivity activity, int what,
			Object... args) {
		this.activity = activity;
		this.what = what;
		this.args = args;
	}

	public void execute() {
		AsyncExecutor.initExecutor().execute(this);
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		try {
			msg.what = this.what;
			msg.obj = activity.runInBackground(this.what, this.args);
			msg.arg1 = 0;
		} catch (Exception e) {
			// An exception with the message "timeout" gives arg1 1, arg2 MIN_VALUE and obj
			// "timeout"; a CsqException leaves obj null.
			if (e instanceof CsqException) {
				msg.arg2 = ((CsqException) e).getCode();
			} else {
				msg.arg2 = Integer.MIN_VALUE;
				msg.obj = e.getMessage();
			}
			msg.arg1 = 1;
			LogUtil.logException(e);
		}
		activity.handler.sendMessage(msg);
	}
}
