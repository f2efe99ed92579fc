/*
 * Static access to the app's private SharedPreferences files through the application instance,
 * plus helpers for the signed-in user id and an appended push log.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivia.owner.MainApplication;

public class PrefsUtil {

	private static final String USER_PREFS = "USER";
	private static final String LOG_PREFS = "PUSH_LOG";

	public static SharedPreferences getSharedPreferences(String name) {
		return MainApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefs(String name) {
		return getSharedPreferences(name);
	}

	/** 当前登录用户的 id */
	public static String getUserId() {
		// Returns an empty string when no id has been saved.
		return getSharedPreferences(USER_PREFS).getString("User_id", "");
	}

	public static void setUserId(String userId) {
		getSharedPreferences(USER_PREFS).edit().putString("User_id", userId).commit();
	}

	/** 推送消息的日志，追加在已有的后面 */
	public static void saveLog(String log) {
		SharedPreferences prefs = getSharedPreferences(LOG_PREFS);
		String old = prefs.getString("log", "");
		// Reads the old log, appends, and commits: a stored a\n plus b gives a\nb\n.
		prefs.edit().putString("log", old + log + "\n").commit();
	}
}
