/*
 * Thin wrappers over android.util.Log; the methods without a tag argument use the CsqOwner tag.
 * logException, printException and error all log at error level with the stack trace.
 */
package com.brarivia.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "CsqOwner";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text null, so Log never receives null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * Throwables are logged at warning level, unlike the Exception methods below.
	 */
	public static void log(Throwable e) {
		Log.w(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void logException(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void printException(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
