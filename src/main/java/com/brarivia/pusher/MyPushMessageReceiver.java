/*
 * Handles push service callbacks: binding, tag results, pass-through messages, and notification
 * arrivals and clicks. Messages and clicks go through dispatchPushContent. It reads an action from
 * key "A" and a payload from "P", skips pushes aimed at another user, then logs the user out,
 * starts background work or opens a screen. Background work runs as Runnables on AsyncExecutor,
 * which reach userBiz, fetched from CsqManger in the constructor. The tag and unbind callbacks
 * only log their arguments.
 */
package com.brarivia.pusher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.user.UserProfile;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.ResultActivity;
import com.brarivia.util.AsyncExecutor;
import com.brarivia.util.GsonUtils;
import com.brarivia.util.LogUtil;
import com.brarivia.util.PrefsUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.view.center.MyServiceOrdersActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {

	/**
	 * AppUtils.startPush reads this field and registers tags only when it is non-empty, so the
	 * default of null sets no tags.
	 */
	public static String tags = null;//可以用","分隔多个tag

	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	
	/**
	 * Package-private so that BindUserTask, CommunityValidTask and ServantApplyTask can call it
	 * through their receiver reference.
	 */
	UserBiz userBiz;
	
	public MyPushMessageReceiver() {
		super();
		this.userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
	}
	
	/**
	 * Posts notification id 1, which a later post with the same id replaces. The notification
	 * cancels itself when tapped and opens LoginActivity. The method then opens LoginActivity at
	 * once, so the login screen appears without a tap.
	 */
	private void notifyLoggedInElsewhere(Context context) {
		PendingIntent loginPendingIntent = PendingIntent
				.getActivity(context, 0, new Intent(context, LoginActivity.class), 0);
		
		Notification notification = new Notification();
		
		notification.icon = R.drawable.logo;
		notification.tickerText = "当前用户在其他设备登录！";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		
		notification.setLatestEventInfo(context, "当前用户在其他设备登录！", "请重新登录",
				loginPendingIntent);

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		Intent loginIntent = new Intent(context, LoginActivity.class);
		// NEW_TASK is required because a receiver's context is not an Activity.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}
	
	/**
	 * Expects JSON such as {"A":"Timeout_Order","P":{"User_id":"42","Order_id":"7"}}. If the
	 * stored user id is "42", or "P" has no User_id, this opens MyServiceOrdersActivity with
	 * ORDER_ID "7". Null or empty content does nothing, and malformed JSON is only logged.
	 */
	private void dispatchPushContent(Context context, String customContentString) {
		try {
			if(!StringUtil.isEmpty(customContentString)) {
				JSONObject jsonObject = new JSONObject(customContentString);
				JSONObject jdata = jsonObject.optJSONObject("P");
				// optString returns "" for a missing User_id, so a payload without one passes the
				// user check below.
				String userId = jdata != null ? jdata.optString("User_id") : null;
				if(isCurrentUserId(userId)) {
					String action = jsonObject.optString("A");
					Intent intent = new Intent();
					if("Offline_Notice".equals(action)) {
						// Offline_Notice drops the current user first, then sends the user to the
						// login screen.
						userBiz.setCurrentUser(null);
						notifyLoggedInElsewhere(context);
						return;
					}
					else if("Servant_Apply".equals(action)) {
						UserProfile currentUser = userBiz.getCurrentUser();
						if(currentUser != null) {
							// Servant_Apply only refreshes the profile in the background and opens
							// no screen; with no current user it does nothing.
							AsyncExecutor.execute(new ServantApplyTask(this, currentUser));
						}
						
						return;
					}
					else if(jdata == null) {
						// The actions below read their fields from "P", so without it nothing opens.
						return;
					}
					else if("User_Community_Valid".equals(action)) {
						intent.setClass(context, ResultActivity.class);
						
						// The comparison ignores case, so "success" or "Success" also counts as
						// approved.
						boolean isVerifySuccess = "SUCCESS".equalsIgnoreCase(jdata.optString("Status"));
						
						final String result = "您申请成为" + 
								jdata.optString("Community_name") + "的住户" + (isVerifySuccess ? "成功" : "未能成功");
						intent.putExtra("info", jdata.optString("Desc"));
						intent.putExtra("result", result);
						intent.putExtra("status", 257);
						
						PersonnalSpace data = GsonUtils.getGson().fromJson(jdata.toString(), PersonnalSpace.class);
						intent.putExtra("leftData", data);
						
						// An approval passes only the success icon; a rejection passes the reapply
						// icon together with the re-verification action.
						if(isVerifySuccess) {
							intent.putExtra("left", R.drawable.btn_success);
						} else {
							intent.putExtra("left", R.drawable.btn_reapply);
							intent.putExtra("leftAction", "com.brarivia.action.ACTION_OWNER_RE_VERIFICATION");
						}
					}
					else if("User_Cancel_Order".equals(action)) {
						// Both order actions open MyServiceOrdersActivity with the order id; only
						// a cancelled order also sets INDEX.
						intent.setClass(context, MyServiceOrdersActivity.class);
						intent.putExtra("INDEX", 1);
						intent.putExtra("ORDER_ID", jdata.optString("Order_id"));
					}
					else if("Timeout_Order".equals(action)) {
						intent.setClass(context, MyServiceOrdersActivity.class);
						intent.putExtra("ORDER_ID", jdata.optString("Order_id"));
					}
					else if("Grab_Order".equals(action)) {
						intent.setClass(context, MainActivity.class);
						intent.putExtra("SELECT_INDEX", 2);
						intent.putExtra("USER_TYPE", 1092);
						intent.putExtra("EVENT_LIST_SELECT", 1);
						intent.putExtra("ORDER_ID", jdata.optString("Order_id"));
					}
					else {
						// An action no branch handles has no screen to open.
						return;
					}
					// Every branch that falls through reaches here with its target class set.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		} catch (JSONException e) {
			LogUtil.logException(e);
		}
	}
	
	private boolean isCurrentUserId(String userId) {
		// A null or empty id counts as a match, so a push that names no user is handled for
		// whoever is logged in. Otherwise the id must equal the one stored in prefs.
		return StringUtil.isEmpty(userId) || userId.equals(PrefsUtil.getUserId());
	}
	
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		LogUtil.log(TAG, responseString);
		
		// Hands the userId and channelId from the push service to userBiz.bindUser on the pool,
		// off the receiver's thread; BindUserTask drops its errors.
		AsyncExecutor.execute(new BindUserTask(this, userId, channelId));
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtil.log(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		LogUtil.log(TAG, responseString);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		LogUtil.log(TAG, messageString);
		PrefsUtil.saveLog(messageString);
		// When the custom content is empty, the message body is parsed and its "custom_content"
		// field is used instead. If the body is not JSON, the original value is passed on
		// unchanged.
		if(StringUtil.isEmpty(customContentString) && !StringUtil.isEmpty(message)) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				if(jsonObject != null) {
					customContentString = jsonObject.optString("custom_content");
				}
			}
			catch(JSONException e) { }
			
		}
		dispatchPushContent(context, customContentString);
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		try {
			// A null payload is skipped; an empty one throws JSONException, which the catch below
			// swallows.
			if(null != customContentString) {
				JSONObject jsonObject = new JSONObject(customContentString);
				
				JSONObject jdata = jsonObject.optJSONObject("P");
				
				String userId = jdata == null ? null : jdata.optString("User_id");
				
				final UserProfile currentUser = userBiz.getCurrentUser();
				// Work starts only for a User_Community_Valid push for the logged-in user with
				// Status exactly "SUCCESS": the profile is refetched on the pool. Arrival opens no
				// screen.
				if("User_Community_Valid".equals(jsonObject.optString("A"))
						&& currentUser != null 
						&& isCurrentUserId(userId)) {
					
					// Status is read from "P", as in dispatchPushContent.
					if(jdata != null && "SUCCESS".equals(jdata.optString("Status"))) {
						AsyncExecutor.execute(new CommunityValidTask(this, currentUser));
					}
				}
			}
		}
		catch (JSONException e) {
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		LogUtil.log(TAG, notifyString);
		PrefsUtil.saveLog(notifyString);
		
		// A tap goes through the same dispatch as a pass-through message, so it can open the
		// matching screen.
		dispatchPushContent(context, customContentString);
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtil.log(TAG, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		LogUtil.log(TAG, responseString);
	}
}
