package com.brarivia.communcation;

import com.brarivia.cache.TempCache;
import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.GsonUtils;
import com.brarivia.util.LogUtil;
import com.brarivia.util.StringUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有api 实现类的基类
 *
 *
 */
public abstract class BaseComImpl {

	/**
	 * Each instance owns its own formatter, because SimpleDateFormat keeps mutable parsing state.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	protected HttpClient helper = HttpClient.getInstance();

	protected Gson gson = GsonUtils.getGson();

	protected TempCache cache;

	public BaseComImpl() {
		// Dates are formatted and parsed in a fixed GMT+08:00 zone, whatever the device zone is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// Each instance builds its own cache over the application context.
		cache = new com.brarivia.cache.TempCacheImpl(MainApplication.getInstance());
	}

	/**
	 * 将数组连成用 connectionSymbol连接符的字符串
	 *
	 * @param connectionSymbol
	 *            连接符
	 * @param list
	 *            字符串数组
	 * @return 字符串
	 */
	private String joinWithSeparator(String connectionSymbol, Object... list) {
		// A null or empty array gives "". A null separator falls back to a comma.
		if (list == null || list.length < 1)
			return "";
		if (connectionSymbol == null)
			connectionSymbol = ",";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.length; i++) {
			// Only the last element gets no separator, so ("_", 2, "a") gives "2_a".
			if (i == list.length - 1) {
				sb.append(list[i]);
				break;
			} else {
				sb.append(list[i]).append(connectionSymbol);
			}
		}
		return sb.toString();
	}

	/**
	 * 判断server的data是否正确
	 *
	 * @param serviceData
	 * @return
	 * @throws CsqException
	 */
	protected String unwrapData(String serviceData) throws CsqException {
		// Any Status other than SUCCESS (case-insensitive) throws with the ErrorCode and Message
		// from the response. A missing Status or JSON that cannot be parsed throws code -3.
		try {
			JSONObject jsonObject = new JSONObject(serviceData);
			if (!"SUCCESS".equalsIgnoreCase(jsonObject.getString("Status")))
				throw new CsqException(jsonObject.optInt("ErrorCode"),
						jsonObject.optString("Message"));
			// Data comes back as text, and an absent Data gives "".
			return jsonObject.optString("Data");
		} catch (JSONException e) {
			throw new CsqException(-3);
		}
	}

	/**
	 * 从缓存中获取数据
	 *
	 * @param key
	 *            缓存的key
	 * @param cacheType
	 *            缓存的类型
	 * @return
	 */
	protected String getCachedValue(String key, CacheType cacheType) {
		return cache.get(key, cacheType);
	}

	/**
	 * 从缓存中获取数据
	 *
	 * @param key
	 *            缓存的key
	 * @param subKey
	 *            缓存的子key
	 * @param cacheType
	 *            缓存的类型
	 * @return
	 */
	protected String getCachedValueByKey(String key, String subKey,
										 CacheType cacheType) {
		return cache.getWithSubKey(key, cacheType, subKey);
	}

	/**
	 * 从缓存中获取数据
	 *
	 * @param key
	 *            缓存的key
	 * @param subKey
	 *            缓存的子key
	 * @param cacheType
	 *            缓存的类型
	 * @param argsList
	 *            参数列表
	 * @return
	 */
	protected String getCachedValueWithArgs(String key, String subKey,
											CacheType cacheType, Object... argsList) {
		// Args are appended with underscores, so subKey "list" with args (2, 10) reads
		// "list_2_10". cacheValueWithArgs builds the same key, so both calls must get the same
		// args in the same order.
		String realkey = subKey;
		if (argsList != null && argsList.length > 0) {
			realkey = subKey.concat("_").concat(joinWithSeparator("_", argsList));
		}
		return cache.getWithSubKey(key, cacheType, realkey);
	}

	/**
	 * 缓存数据
	 *
	 * @param key
	 * @param cacheType
	 * @param value
	 */
	protected void cacheValue(String key, CacheType cacheType,
							  String value) {
		// String.valueOf stores a null value as the text "null".
		cache.put(key, cacheType, String.valueOf(value));
	}

	/**
	 * 缓存数据
	 *
	 * @param key
	 * @param subKey
	 * @param cacheType
	 * @param value
	 */
	protected void cacheValueByKey(String key, String subKey, CacheType cacheType,
								   String value) {
		cache.putWithSubKey(key, cacheType, subKey, String.valueOf(value));
	}

	/**
	 * 缓存数据
	 *
	 * @param key
	 * @param subKey
	 * @param cacheType
	 * @param value
	 * @param argsList
	 */
	protected void cacheValueWithArgs(String key, String subKey, CacheType cacheType,
									  String value, Object... argsList) {
		String realKey = subKey;
		if (argsList != null && argsList.length > 0) {
			realKey = subKey.concat("_").concat(joinWithSeparator("_", argsList));
		}
		// Unlike the other put methods, the value is passed on unchanged.
		cache.putWithSubKey(key, cacheType, realKey, value);
	}

	/**
	 * 通过json串 创建list对象，其中泛型 T为具体类型
	 *
	 * @param jsonStr
	 *            json字符串
	 * @param jsonConvert
	 *            转换实现类
	 * @return 对象列表
	 * @throws CsqException
	 */
	protected <T> List<T> parseJsonList(String jsonStr, JsonConverter<T> jsonConvert)
			throws CsqException {
		return parseJsonListByKey(jsonStr, jsonConvert, null);
	}

	/**
	 * 通过json串 创建list对象，其中泛型 T为具体类型
	 *
	 * @param jsonStr
	 *            json字符串
	 * @param jsonConvert
	 *            转换实现类
	 * @param key
	 *            需要转换成LIST的KEY 可以为空
	 * @return 对象列表
	 */
	protected <T> List<T> parseJsonListByKey(String jsonStr,
											 JsonConverter<T> jsonConvert, String key) throws CsqException {
		// Empty input returns null, not an empty list.
		if (!StringUtil.isEmpty(jsonStr)) {
			JSONArray jsonArray = null;

			/** server返回的数据 */
			if (!StringUtil.isEmpty(key)) {
				// If the text is not an object or the key is missing, the whole text is parsed
				// below as a top-level array.
				try {
					JSONObject dataJson = new JSONObject(jsonStr);
					jsonArray = dataJson.optJSONArray(key);
				} catch (JSONException e) {

				}
			}
			try {
				if (jsonArray == null) {
					jsonArray = new JSONArray(jsonStr);
				}

				if (jsonArray != null) {
					List<T> list = new ArrayList<T>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Every element must be a JSON object. Otherwise the call fails with -3.
						T t = jsonConvert.convert(jsonArray
								.getJSONObject(i).toString());
						list.add(t);
					}
					return list;
				}
			} catch (JSONException e) {
				LogUtil.log(e);
				throw new CsqException(-3);
			}
		}
		return null;
	}
}
