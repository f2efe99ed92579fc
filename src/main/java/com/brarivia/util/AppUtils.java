package com.brarivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.brarivia.owner.MainApplication;
import com.brarivia.pusher.MyPushMessageReceiver;
import com.brarivia.pusher.PushMetaData;

import java.io.File;
import java.util.Arrays;

public class AppUtils {
	
	private static String appId;

	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getVersionName(Context ctx) {
		String version = null;
		try {
			PackageInfo packageInfo = ctx.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// package not found even though expected
		}
		return version;
	}
	
	public static String getMetaData(Context context, String key) {
		String ret = null;
		
		if(context != null && key != null) {
			try { 
				ApplicationInfo applicationInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
				Bundle metaData = applicationInfo != null ? applicationInfo.metaData : null;
				if(metaData != null) {
					ret = metaData.getString(key);
				}
			} catch(PackageManager.NameNotFoundException e) {}
		}
		return ret;
	}

	/**
	 * Starts push with the manifest "api_key" meta-data, enables location-based push, then applies
	 * MyPushMessageReceiver.tags if any are set.
	 */
	public static void startPush() {
		MainApplication app = MainApplication.getInstance();
		// login type 0: API key
		PushManager.startWork(app, 0,
				PushMetaData.getMetaData(app, "api_key"));
        PushManager.enableLbs(app);
        if(!StringUtil.isEmpty(MyPushMessageReceiver.tags)) {
			PushManager.setTags(app, Arrays.asList(MyPushMessageReceiver.tags.split(",")));
        }
	}
	
	/**
	 * Gets the number of cores available in this device, across all processors.
	 * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
	 * @return The number of cores, or 1 if failed to get result
	 */
	public static int getCpuCount() {
	    try {
	        //Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        //Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        
	        // A null listing from an unreadable directory throws here and falls back to 1 core.
	        return files.length;
	    } catch(Exception e) {
	        //Print exception
	        LogUtil.logException(e);
	        //Default to return 1 core
	        return 1;
	    }
	}

	/**
	 * The id is cached after the first non-empty lookup; an empty result is looked up again on the
	 * next call.
	 */
	public static String getAppId() {
		if(StringUtil.isEmpty(appId)) {
			appId = getMetaData(MainApplication.getInstance(), "App_id");
		}
		return appId;
	}
	
}
