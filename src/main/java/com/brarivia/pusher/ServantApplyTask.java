package com.brarivia.pusher;

import com.brarivia.exception.CsqException;
import com.brarivia.model.user.UserProfile;

/**
 * Refreshes the current user after a Servant_Apply push; errors are ignored and the stored user
 * stays unchanged.
 */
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
			this.receiver.userBiz.fetchUserWithSignature(user.getUser_id(),
					user.getR_key());
		} catch (CsqException e) { }
	}
	
}
