/*
 * Runnable that refetches the given user's profile. When the refreshed profile reports is_servant
 * 1, it broadcasts the servant-verification-success action locally. The broadcast goes through the
 * application instance because the task holds no Context of its own. A null profile or a
 * CsqException ends the task without a broadcast.
 */
package com.brarivia.pusher;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brarivia.exception.CsqException;
import com.brarivia.model.user.UserProfile;
import com.brarivia.owner.MainApplication;

class ServantApplyTask implements Runnable {

	final MyPushMessageReceiver receiver;
	
	private final UserProfile user;
	
	ServantApplyTask(MyPushMessageReceiver receiver, UserProfile user) {
		this.receiver = receiver;
		this.user = user;
	}
	
	@Override
	public void run() {
		try {
			UserProfile refreshed = this.receiver.userBiz.fetchUserWithSignature(user.getUser_id(),
					user.getR_key());
			// 审核通过：主界面切换到服务者
			if (refreshed != null && refreshed.getIs_servant() == 1) {
				LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(
						new Intent("com.brarivia.action.ACTION_SERVANT_VERIFICATION_SUCCESS"));
			}
		} catch (CsqException e) { }
	}
	
}
