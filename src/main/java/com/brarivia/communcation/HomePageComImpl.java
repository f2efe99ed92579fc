/*
 * Fetches the community home page from the owner API, caches it and maps the reply into a
 * HomePageInfo. Network reads and cache reads both go through parseHomePageInfo. Saving stores the
 * Gson serialization of the model, and reading parses that text with the same key-based parser.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.homepage.HomePageApi;
import com.brarivia.model.homepage.HomePageInfo;
import com.brarivia.model.homepage.NearInfo;
import com.brarivia.model.homepage.TipsInfo;
import com.brarivia.util.LogUtil;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implement JsonConverter interface for getting data from server.
 */
public class HomePageComImpl extends BaseComImpl implements JsonConverter,HomePageApi{

	/**
	 * Returns null for null, empty or non-object input, since the model is only built once a
	 * JSONObject exists.
	 */
	public HomePageInfo parseHomePageInfo(String result) {
		JSONObject jo = null;
		String info = null;
		if(!StringUtil.isEmpty(result)){
			try {
				jo = new JSONObject(result);
			} catch (JSONException e) {
				LogUtil.printException(e);
			}
		}
		HomePageInfo model = null;
		if (jo != null) {
			model = new HomePageInfo();

			JSONArray ja = jo.optJSONArray("Banner");
			// Banner and service types are set only when their array is present and non-empty;
			// otherwise the setters are not called.
			if (ja != null && ja.length() > 0) {
				model.setBanner(gson.fromJson(ja.toString(), new HomePageListTypeToken(this).getType()));
			}
			ja = null;
			ja = jo.optJSONArray("Service_type");
			if (ja != null && ja.length() > 0) {
				model.setService_type(gson.fromJson(ja.toString(), new HomePageServiceTypeToken(this).getType()));
			}
			ja = null;
			// Notice may arrive either as an object holding the array under list or as the array
			// itself, and both shapes are accepted.
			JSONObject obNotice = jo.optJSONObject("Notice");
			if(null != obNotice){
				ja = obNotice.optJSONArray("list");
			}else{
				ja = jo.optJSONArray("Notice");
			}
			if (ja != null && ja.length() > 0) {
				model.setNotice(gson.fromJson(ja.toString(), new HomePageNoticeTypeToken(this).getType()));
			}
			// Concatenating a missing object gives the text null, which Gson maps to a null
			// NearInfo instead of throwing. Tips_info below works the same way.
			info = "";
			info += jo.optJSONObject("Near");

			model.setNear(gson.fromJson(info, NearInfo.class));

			info = "";
			info += jo.optJSONObject("Tips_info");

			model.setTips_info(gson.fromJson(info, TipsInfo.class));
			model.setH5_url(jo.optString("H5_url"));
		}
		return model;
	}

	@Override
	public Object convert(String result) {
		return parseHomePageInfo(result);
	}

	/**
	 * get home page info
	 * @param uid
	 * @param cid
	 */
	@Override
	public HomePageInfo getHomePageInfo(String uid, String cid) throws CsqException{
		String result = "";

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Community_Index"));
		
		JSONObject jo= new JSONObject();
		try {
			jo.put("Community_id",cid);
			jo.put("User_id",uid);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		result = ApiRequest.post("http://owner.v2.api.example/app/index/", pairs);

		String info = this.unwrapData(result);
		return parseHomePageInfo(info);
	}
	
	/**
	 * get home page info which is from cache
	 * @param uid
	 * @param cid
	 */
	@Override
	public HomePageInfo getHomePageInfoFromCache(String uid, String cid) {
		
		HomePageInfo info = null;
		try {
			// Any failure while reading or parsing the cache is swallowed, so callers get null
			// both for a miss and for bad data.
			info = parseHomePageInfo(getCachedValueByKey(uid, cid, CacheType.HOME_PAGE_INFO));
		} catch (Exception e) {
		}
		
		return info;
	}

	/**
	 * save home page info
	 * @param uid
	 * @param cid
	 */
	@Override
	public void saveHomePageInfo2Cache(String uid, String cid, HomePageInfo homePageInfo) {
		try {
			String jsonStr = "";
			// A null model is cached as an empty string, which parseHomePageInfo later turns back
			// into null.
			if(homePageInfo != null)
			{
				jsonStr = gson.toJson(homePageInfo, HomePageInfo.class);
			}
			cacheValueByKey(uid, cid, CacheType.HOME_PAGE_INFO, jsonStr);
		} catch (Exception e) {
		}
		
	}
}
