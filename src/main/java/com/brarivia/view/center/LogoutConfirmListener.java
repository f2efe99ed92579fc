/*
 * Confirm action for logout. It reaches the settings activity through the parent listener, asks
 * the user biz to log out, then opens the login screen in a fresh task and finishes settings.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.view.View;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.LoginActivity;

/**
 * @ClassName:        LogoutConfirmListener
 * @Description:      [The logout confirm listener.]
 * 
 */
class LogoutConfirmListener implements View.OnClickListener {
    final LogoutClickListener parentListener;

	LogoutConfirmListener(LogoutClickListener onLogoutListener) {
		this.parentListener = onLogoutListener;
	}

	@Override
	public void onClick(View v) {
		// A CsqException from logout is swallowed, so the login screen opens even when logout
		// fails.
		try {
			parentListener.activity.userBiz.logout();
		} catch (CsqException e) {
		}
		Intent intent = new Intent(parentListener.activity, LoginActivity.class);
		// CLEAR_TASK with NEW_TASK empties the existing task, so back cannot return to the old
		// screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parentListener.activity.startActivity(intent);
        parentListener.activity.finish();
	}
}
