package com.brarivia.view.service;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes whether the cancel button is enabled as the typed reason changes.
 */
class ReasonTextWatcher implements TextWatcher {

	final CancleOrderActivity activity;

	ReasonTextWatcher(CancleOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The new text is not passed on. updateSubmitState runs after every edit.
		activity.updateSubmitState();
	}
}
