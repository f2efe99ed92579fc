/*
 * Backs each CacheType with its own private SharedPreferences file named "temp_cache_" plus the
 * enum name. Sub-keyed entries live in the same file as plain keys. Writes use commit, so they
 * block the calling thread until stored.
 */
package com.brarivia.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存存在 SharedPreferences 里，每种 CacheType 一个文件，重启后仍在
 */
public class TempCacheImpl implements TempCache {

	private Context context;

	public TempCacheImpl(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs(CacheType cacheType) {
		return context.getSharedPreferences("temp_cache_" + cacheType.name(), Context.MODE_PRIVATE);
	}

	private static String subKey(String key, String subKey) {
		// For example, key "u1" with sub-key "c9" is stored as "u1|c9". A plain get of "u1|c9"
		// reads that same entry.
		return key + "|" + subKey;
	}

	@Override
	public String get(String key, CacheType cacheType) {
		// Returns null when nothing is stored under the key.
		return prefs(cacheType).getString(key, null);
	}

	@Override
	public String getWithSubKey(String key, CacheType cacheType, String subKey) {
		return prefs(cacheType).getString(subKey(key, subKey), null);
	}

	@Override
	public void put(String key, CacheType cacheType, String value) {
		// commit writes synchronously and reports success as a boolean, which is not checked here.
		prefs(cacheType).edit().putString(key, value).commit();
	}

	@Override
	public void putWithSubKey(String key, CacheType cacheType, String subKey, String value) {
		prefs(cacheType).edit().putString(subKey(key, subKey), value).commit();
	}
}
