/*
 * Runnable that binds the given user id to a push channel id through the receiver's userBiz on a
 * background thread, and discards any CsqException.
 */
package com.brarivia.pusher;

import com.brarivia.exception.CsqException;

class BindUserTask implements Runnable {

	final MyPushMessageReceiver receiver;
	
	private final String userId;
	
	private final String channelId;
	
	BindUserTask(MyPushMessageReceiver receiver, String userId, String channelId) {
		this.receiver = receiver;
		this.userId = userId;
		this.channelId = channelId;
	}
	
	@Override
	public void run() {
		try {
			this.receiver.userBiz.bindUser(this.userId, channelId);
		} catch (CsqException e) { }
	}
	
}
