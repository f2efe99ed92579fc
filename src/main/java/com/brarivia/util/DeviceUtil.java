/*
 * Wraps AppUtils.getVersionName so callers never receive null.
 */
package com.brarivia.util;

import android.content.Context;

public class DeviceUtil {

	/** 应用的版本名，查不到时为空串 */
	public static String getAppVersion(Context context) {
		String version = AppUtils.getVersionName(context);
		return version == null ? "" : version;
	}
}
