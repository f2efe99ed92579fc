/*
 * Runnable that refetches the given user's profile by user id and r_key through the receiver's
 * userBiz, and ignores both the result and any CsqException.
 */
package com.brarivia.pusher;

import com.brarivia.exception.CsqException;
import com.brarivia.model.user.UserProfile;

class CommunityValidTask implements Runnable {

	final MyPushMessageReceiver receiver;
	
	private final UserProfile user;
	
	CommunityValidTask(MyPushMessageReceiver receiver, UserProfile user) {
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
