package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.model.notice.RecentlyNoticeApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.brarivia.util.LogUtil;

/**
 * Implemetation <code>JsonConverter</code> for parsing recently notice object and an api for getting data
 * from server ~
 * 
 */
public class RecentlyNoticeComImpl extends BaseComImpl implements JsonConverter,RecentlyNoticeApi{

	public RecentlyNotice parseRecentlyNotice(String result) {
		RecentlyNotice model = gson.fromJson(result,RecentlyNotice.class);
		return model;
	}

	@Override
	public Object convert(String result) {
		return parseRecentlyNotice(result);
	}

	/**
	 * get notice list by user id and community id
	 * @param uid
	 * @param cid
	 * @param page
	 * @param size
	 * @return
	 * @throws CsqException
	 */
	@Override
	public List<RecentlyNotice> getRecentlyNoticesByUserIdAndCommunityId(String uid, String cid, int page, int size) throws CsqException{
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Recent_Notice"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("Page",page);
			jo.put("Page_size",size);
			jo.put("Community_id",cid);
			jo.put("User_id",uid);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/", pairs);
		
		String data = this.unwrapData(result);

		// Notices are read from the Notice_list key of the unwrapped data.
		return parseJsonListByKey(data, this, "Notice_list");
	}

	/**
	 * get notice list by user id and community id which is from cache
	 * @param uid
	 * @param cid
	 */
	@Override
	public List<RecentlyNotice> getRecentlyNoticesByUserIdAndCommunityIdFromCache(String uid, String cid) {

		String cachedResult = this.getCachedValueByKey(uid, cid, CacheType.NOTICE_LIST);
		// An empty stored string gives null here, not an empty list.
		return gson.fromJson(cachedResult, new RecentlyNoticeTypeToken(this).getType());
	}


	/**
	 * cache notice list to cache
	 * @param uid
	 * @param cid
	 * @param notices
	 */
	@Override
	public void saveRecentlyNotice2Cache(String uid, String cid, List<RecentlyNotice> notices) {
		
		try {
			String jsonStr = "";
			// A null or empty list is stored as an empty string, so a later cache read returns
			// null.
			if(notices != null && !notices.isEmpty())
			{
				jsonStr = gson.toJson(notices);
			}
			cacheValueByKey(uid, cid, CacheType.NOTICE_LIST, jsonStr);
			
		} catch (Exception e) {
		}
	}

}
