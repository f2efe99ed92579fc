/*
 * Keeps the service-apply submit controls in step with the typed address. Typing while the
 * default-address box is checked unchecks that box. Otherwise both submit controls are enabled
 * only while the field is non-empty.
 */
package com.brarivia.view.business;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarivia.util.StringUtil;

class AddressTextWatcher implements TextWatcher {
	final ServiceApplyActivity activity;

	AddressTextWatcher(ServiceApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setChecked(false) fires DefaultAddressCheckListener at once, which re-reads the trimmed
		// text and sets both controls itself.
		if (activity.defaultAddressCheckBox.isChecked() && s.length() > 0) {
			activity.defaultAddressCheckBox.setChecked(false);
		} else {
			if (StringUtil.isEmpty(s.toString())) {
				activity.rightView.setEnabled(false);
				activity.submitButton.setEnabled(false);
			} else {
				activity.rightView.setEnabled(true);
				activity.submitButton.setEnabled(true);
			}
		}
	}
}
