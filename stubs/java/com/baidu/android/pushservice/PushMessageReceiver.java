// Stand-in for the Baidu push SDK's PushMessageReceiver (com.baidu.android.pushservice): the base
// of the app's push receiver. It turns the broadcasts that the push service (here: PushManager)
// sends to the receiver declared in the manifest into the SDK's callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches each broadcast by action and, for RECEIVE, by its method extra; unlike the real push
 * service, bind and set-tags callbacks always get error code 0 and an empty failTags list, so
 * failure paths never run here.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String requestId = intent.getStringExtra(PushManager.EXTRA_REQUEST_ID);
		if (PushManager.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE),
					intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
		} else if (PushManager.ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(PushManager.EXTRA_TITLE),
					intent.getStringExtra(PushManager.EXTRA_DESCRIPTION),
					intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
		} else if (PushManager.ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
			if (PushManager.METHOD_BIND.equals(method)) {
				onBind(context, 0, intent.getStringExtra(PushManager.EXTRA_APP_ID),
						intent.getStringExtra(PushManager.EXTRA_USER_ID),
						intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), requestId);
			} else if (PushManager.METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, 0, intent.getStringArrayListExtra(PushManager.EXTRA_TAGS),
						new ArrayList<String>(), requestId);
			} else if (PushManager.METHOD_NOTIFICATION_ARRIVED.equals(method)) {
				onNotificationArrived(context, intent.getStringExtra(PushManager.EXTRA_TITLE),
						intent.getStringExtra(PushManager.EXTRA_DESCRIPTION),
						intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
			}
		}
	}
}
