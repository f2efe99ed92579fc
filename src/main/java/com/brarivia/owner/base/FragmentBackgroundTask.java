/*
 * Fragment version of the background task: it runs the owner's runInBackground on the
 * AsyncExecutor pool and sends the outcome to messageHandler. arg1 is 0 for success or 1 for
 * failure, and arg2 holds the CsqException code, or Integer.MIN_VALUE with the message in obj.
 */
package com.brarivia.owner.base;

import android.os.Message;

import com.brarivia.exception.CsqException;
import com.brarivia.util.AsyncExecutor;
import com.brarivia.util.LogUtil;

public class FragmentBackgroundTask implements Runnable {

	final BaseThreadFragment owner;
	private int what;
	private Object[] args;

	/**
	 * Without extra arguments, args stays null.
	 */
	public FragmentBackgroundTask(BaseThreadFragment owner, int what) {
		this.owner = owner;
		this.what = what;
	}

	public FragmentBackgroundTask(BaseThreadFragment owner, int what,
			Object... args) {
		this.owner = owner;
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
			msg.obj = owner.runInBackground(this.what, this.args);
			msg.arg1 = 0;
		} catch (Exception e) {
			if (e instanceof CsqException) {
				msg.arg2 = ((CsqException) e).getCode();
			} else {
				msg.arg2 = Integer.MIN_VALUE;
				msg.obj = e.getMessage();
			}
			msg.arg1 = 1;
			LogUtil.logException(e);
		}
		owner.messageHandler.sendMessage(msg);
	}
}
