/*
 * Click handler in settings that asks before logging out. It shows a two-button message dialog
 * with the logout prompt and passes a LogoutConfirmListener built on itself, so the confirm action
 * can reach the settings activity.
 */
package com.brarivia.view.center;

import android.view.View;

import com.brarivia.owner.R;
import com.brarivia.util.ResourceUtil;
import com.brarivia.widget.MessageDialog;

/**
 * @ClassName:        LogoutClickListener
 * @Description:      [The listener of logout click.]
 * 
 */
class LogoutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

	LogoutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	MessageDialog.showDialog(this.activity, null, ResourceUtil.getString(R.string.dialog_logout), "取消", "退出登录",
        		null, new LogoutConfirmListener(this));
	}
}
