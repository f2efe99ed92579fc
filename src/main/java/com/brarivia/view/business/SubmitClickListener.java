/*
 * Checks that both registration images are chosen and prompts for the first one missing. Then it
 * shows a sending dialog and starts the background submit on RegistrationAreaActivity.
 */
package com.brarivia.view.business;

import android.view.View;

import com.brarivia.owner.R;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.LoadingDialog;

class SubmitClickListener implements View.OnClickListener {

	final RegistrationAreaActivity activity;

	SubmitClickListener(RegistrationAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The other-info image is checked first, so with both missing only its prompt appears.
		if (!activity.hasOtherInfoImage()) {
			ToastUtils.showCustomToast(
					ResourceUtil.getString(R.string.dialog_verify_title), ResourceUtil
							.getString(R.string.registeration_other_info_prompt), 2000,
					activity);
			return;
		}
		if (!activity.hasIdCardImage()) {
			ToastUtils.showCustomToast(
					ResourceUtil.getString(R.string.dialog_verify_title), ResourceUtil
							.getString(R.string.registeration_idcard_info_prompt), 2000,
					activity);
			return;
		}
		LoadingDialog.show(R.string.prg_sending, activity);
		// The task passes what -1 with the ID-card path, then the other-info path, which
		// runInBackground reads as args[0] and args[1].
		ThreadActivityTask task = new ThreadActivityTask(activity,
				-1, activity.idCardPath, activity.otherInfoPath);
		task.execute();
	}
}
