/*
 * Contract for a string cache split by CacheType, where an entry under a key can be further split
 * by a sub-key.
 */
package com.brarivia.cache;

/**
 * 接口数据的本地缓存：按类型分开，key 下还可以再分子 key
 */
public interface TempCache {

	enum CacheType {
		EVENT_LIST,
		HOME_PAGE_INFO,
		NOTICE_LIST,
		REASON_TAG,
		SERVICE_LOCATION,
		SERVICE_PAGE_INFO,
		YELLOW_PAGE_INFO
	}

	String get(String key, CacheType cacheType);

	String getWithSubKey(String key, CacheType cacheType, String subKey);

	void put(String key, CacheType cacheType, String value);

	void putWithSubKey(String key, CacheType cacheType, String subKey, String value);
}
