package com.brarivia.view.service;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the submit colour of the repair form as the description changes.
 */
class DescriptionTextWatcher implements TextWatcher {

	final RepairActivity activity;

	DescriptionTextWatcher(RepairActivity activity) {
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
		// The new text is not passed on. The activity recomputes the colour after every edit.
		activity.updateSubmitColor();
	}
}
