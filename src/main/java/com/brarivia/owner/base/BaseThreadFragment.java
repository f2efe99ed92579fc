/*
 * Base for fragments that work off the main thread: FragmentBackgroundTask runs runInBackground
 * and posts to messageHandler, which calls onTaskResult.
 */
package com.brarivia.owner.base;

import android.os.Handler;

import com.brarivia.exception.CsqException;

public abstract class BaseThreadFragment extends BaseFragment {

	Handler messageHandler = new ThreadFragmentHandler(this);

	protected abstract Object runInBackground(int what, Object... args)
			throws CsqException;

	protected abstract boolean onTaskResult(boolean isSuccess, int what,
			Object result);

	@Override
	public void onDetach() {
		super.onDetach();
		if (messageHandler != null) {
			// Removes results still queued once the fragment leaves its activity.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
}
