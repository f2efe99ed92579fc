/*
 * Enables the activity's submit button and commit text together, and only while the address field
 * holds text that is not empty once trimmed.
 */
package com.brarivia.view.business;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarivia.util.StringUtil;

/**
 * 非标准小区的地址输入框：有内容时才能提交。
 */
class RegistrationAddressTextWatcher implements TextWatcher {

	final RegistrationAddressActivity activity;

	RegistrationAddressTextWatcher(RegistrationAddressActivity activity) {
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
		// The text is trimmed first, so an address of only spaces keeps both controls disabled.
		boolean enabled = !StringUtil.isEmpty(s.toString().trim());
		activity.submitButton.setEnabled(enabled);
		activity.commitTextView.setEnabled(enabled);
	}
}
