/*
 * Base for activities that work off the main thread: ThreadActivityTask calls runInBackground on a
 * pool and posts the outcome to handler, which then calls onTaskResult.
 */
package com.brarivia.owner.base;

import android.os.Handler;

import com.brarivia.exception.CsqException;

public abstract class BaseThreadActivity extends BaseActivity {

	public final Handler handler = new ThreadActivityHandler(this);

	protected abstract Object runInBackground(int what, Object... args)
			throws CsqException;

	protected abstract boolean onTaskResult(boolean isSuccess, int what,
			Object result);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued results so onTaskResult is not called after destroy.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
