/*
 * Finds a readable and writable cache directory once and keeps its path, ending in a separator, in
 * a static field.
 */
package com.brarivia.util;

import android.os.Environment;

import com.brarivia.owner.MainApplication;

import java.io.File;

public class StorageUtils {

	private static String cacheDir = null;
	
	public static String getCacheDir() {
		if(cacheDir == null) {
			ensureCacheDir();
		}
		return cacheDir;
	}
	
	private static void ensureCacheDir() {
		// Tries a "cowner" folder in external storage first, creating it if needed. If that folder
		// is not both readable and writable, it falls back to the internal files directory, then
		// to the external cache directory.
		File cacheDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "cowner");
		if(!cacheDirFile.exists()) {
			cacheDirFile.mkdirs();
		}
		if(!cacheDirFile.canWrite() || !cacheDirFile.canRead()) {
			cacheDirFile = MainApplication.getInstance().getFilesDir();
			if(!cacheDirFile.canWrite() || !cacheDirFile.canRead()) {
				cacheDirFile = MainApplication.getInstance().getExternalCacheDir();
			}
		}
		cacheDir = cacheDirFile.getAbsolutePath() + File.separator;
	}

}
