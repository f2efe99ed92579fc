/*
 * Reads strings and colors through the application's resources, so no Activity context is needed.
 */
package com.brarivia.util;

import com.brarivia.owner.MainApplication;

public class ResourceUtil {

	public static String getString(int resId) {
		return MainApplication.getInstance().getResources().getString(resId);
	}

	public static int getColor(int resId) {
		return MainApplication.getInstance().getResources().getColor(resId);
	}
}
