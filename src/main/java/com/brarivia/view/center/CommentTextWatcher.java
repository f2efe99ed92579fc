package com.brarivia.view.center;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed comment in commentText and updates the submit state with it.
 */
class CommentTextWatcher implements TextWatcher {

	final EvaluateAndComplainActivity host;

	CommentTextWatcher(EvaluateAndComplainActivity host) {
		this.host = host;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Stored before the callback, so onCommentChanged sees the new comment in host as well.
		host.commentText = s.toString();
		EvaluateAndComplainActivity.onCommentChanged(host, s.toString());
	}
}
