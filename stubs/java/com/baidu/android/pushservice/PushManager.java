// Stand-in for the Baidu push SDK's PushManager and its push service (com.baidu.android.pushservice).
// startWork binds this device and reports the binding to the receiver declared in the manifest
// (onBind); setTags reports onSetTags. The deliver* methods are the push server's side: they hand
// a message, a notification shown or a notification click to that receiver, as the service would.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	static final String EXTRA_METHOD = "method";
	static final String EXTRA_APP_ID = "appid";
	static final String EXTRA_USER_ID = "user_id";
	static final String EXTRA_CHANNEL_ID = "channel_id";
	static final String EXTRA_REQUEST_ID = "request_id";
	static final String EXTRA_TAGS = "tags";
	static final String EXTRA_MESSAGE = "message_string";
	static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	static final String EXTRA_TITLE = "notification_title";
	static final String EXTRA_DESCRIPTION = "notification_content";

	static final String METHOD_BIND = "method_bind";
	static final String METHOD_SET_TAGS = "method_set_tags";
	static final String METHOD_NOTIFICATION_ARRIVED = "method_notification_arrived";

	/** The push user id and channel id of this device, known once startWork has bound it. */
	private static String userId, channelId;

	public static void startWork(Context context, int loginType, String apiKey) {
		if (userId == null) {
			// Here the ids are made locally from the package name, the key and a random number.
			// The Baidu SDK gets them from its push server.
			userId = String.valueOf(Math.abs((context.getPackageName() + apiKey).hashCode()));
			channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
		}
		Intent intent = receiverIntent(context, ACTION_RECEIVE);
		intent.putExtra(EXTRA_METHOD, METHOD_BIND);
		intent.putExtra(EXTRA_APP_ID, apiKey);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_CHANNEL_ID, channelId);
		context.sendBroadcast(intent);
	}

	/**
	 * This does nothing here, while the Baidu SDK turns on location-based push.
	 */
	public static void enableLbs(Context context) {
	}

	public static void setTags(Context context, List<String> tags) {
		Intent intent = receiverIntent(context, ACTION_RECEIVE);
		intent.putExtra(EXTRA_METHOD, METHOD_SET_TAGS);
		intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<String>(tags));
		context.sendBroadcast(intent);
	}

	/** The push server sends a pass-through message. */
	public static void deliverMessage(Context context, String message, String customContent) {
		Intent intent = receiverIntent(context, ACTION_MESSAGE);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		context.sendBroadcast(intent);
	}

	/** The push service shows a notification from the push server. */
	public static void deliverNotificationArrived(Context context, String title, String description,
			String customContent) {
		Intent intent = receiverIntent(context, ACTION_RECEIVE);
		intent.putExtra(EXTRA_METHOD, METHOD_NOTIFICATION_ARRIVED);
		putNotification(intent, title, description, customContent);
		context.sendBroadcast(intent);
	}

	/** The user taps a notification from the push server. */
	public static void deliverNotificationClick(Context context, String title, String description,
			String customContent) {
		Intent intent = receiverIntent(context, ACTION_NOTIFICATION_CLICK);
		putNotification(intent, title, description, customContent);
		context.sendBroadcast(intent);
	}

	private static void putNotification(Intent intent, String title, String description, String customContent) {
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_DESCRIPTION, description);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
	}

	private static Intent receiverIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		return intent;
	}
}
