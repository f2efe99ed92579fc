/*
 * Reads one string value from the app's manifest meta-data by key. The result is null if the
 * context or key is null, the package lookup fails, there is no meta-data bundle, or the key is
 * absent or not a string.
 */
package com.brarivia.pusher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PushMetaData {

	public static String lastValue = "";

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

}
