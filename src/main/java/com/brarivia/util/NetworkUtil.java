/*
 * Reports the kind of active connection, or null when there is none.
 */
package com.brarivia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 无网络返回 null，Wi-Fi 返回 "wifi"，其余返回移动网络的类型名
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String subtype = info.getSubtypeName();
		// Mobile subtype names such as LTE pass through unchanged; an empty name falls back to
		// mobile.
		return StringUtil.isEmpty(subtype) ? "mobile" : subtype;
	}
}
