/*
 * Installs itself as the process-wide default uncaught-exception handler and turns a crash into a
 * saved report followed by process exit. init must run first, because it supplies the context and
 * preferences that the later steps read. On a crash, a toast thread is started, app version and
 * Build fields are gathered into deviceInfo, and that map plus the stack traces is written to a
 * timestamped file. The file is written only when external storage is mounted, and its path is
 * recorded in preferences. The process is then killed after a three-second pause.
 */
package com.brarivia.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.brarivia.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements UncaughtExceptionHandler {
	Context context;
	private final static CrashHandler instance = new CrashHandler();
	private UncaughtExceptionHandler defaultHandler;
	private SharedPreferences preferences;

	/**
	 * Filled by collectCrashInfo and read by saveCrashLog; entries persist on the singleton, so a
	 * later collection overwrites keys rather than clearing the map.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Returns false only for a null throwable. Otherwise it runs the toast, collect and save steps
	 * and returns true, even when saving fails, since the saveCrashLog result is ignored.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The toast runs on its own thread while collection and saving continue here; the sleep in
		// uncaughtException gives it time to appear.
		new CrashToastThread(this).start();

		collectCrashInfo(context);
		saveCrashLog(ex);

		return true;
	}

	@SuppressWarnings("unused")
	@SuppressLint("SdCardPath")
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		ex.printStackTrace(pw);
		// After the top-level trace, each throwable further down the cause chain is printed in
		// turn until getCause returns null.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(w.toString());

		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Joins the time to the second with the millisecond timestamp, so two crashes within
			// the same second still get distinct names.
			fileName = "crash-" + time + "-" + timestamp + ".log";
			String filePath = ""; 
			// When storage is not mounted, filePath stays empty, no file is written, and
			// preferences still receive the bare file name.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
				filePath = StorageUtils.getCacheDir() + "crash/" + File.separator;
				File dir = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(filePath + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			Editor editor = preferences.edit();
			editor.putString("file", filePath + fileName );
			editor.commit();
		} catch (Exception e) {
			// Any failure in naming, writing or storing the preference lands here, and the method
			// returns null instead of the file name.
			Log.e("CrashHandler", "an error occured while writing file...", e);
			return null;
		}

		return fileName;
	}

	public void init(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("crashInfo",
				Context.MODE_PRIVATE);
		// The previous handler is kept before being replaced, so it can still receive crashes that
		// handleException declines.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * A missing versionName is stored as the string "null". Each Build field is read statically
	 * with a null receiver; a field whose read or toString throws is logged and skipped, and the
	 * remaining fields are still collected.
	 */
	public void collectCrashInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The previous handler is called only when handleException returns false, which happens
		// only for a null throwable. Every other case sleeps and then kills the process.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
