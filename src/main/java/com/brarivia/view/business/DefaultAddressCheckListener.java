/*
 * Sets the enabled state of both submit controls when the default-address box flips. A checked box
 * enables them. An unchecked box stores the trimmed typed address in activity.address and enables
 * them only if that is non-empty.
 */
package com.brarivia.view.business;

import android.widget.CompoundButton;

import com.brarivia.util.StringUtil;

class DefaultAddressCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ServiceApplyActivity activity;

	DefaultAddressCheckListener(ServiceApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.rightView.setEnabled(true);
			activity.submitButton.setEnabled(true);
		} else {
			activity.address = activity.addressEditText.getText().toString();
			if (activity.address != null) {
				// Trimming means text made only of spaces is tested as empty and disables both
				// controls.
				activity.address = activity.address.trim();
			}
			if (StringUtil.isEmpty(activity.address)) {
				activity.rightView.setEnabled(false);
				activity.submitButton.setEnabled(false);
			} else {
				activity.rightView.setEnabled(true);
				activity.submitButton.setEnabled(true);
			}
		}
	}
}
