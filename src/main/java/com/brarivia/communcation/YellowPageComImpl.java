/*
 * Loads a user's nearby yellow page entries for a community, one page at a time, and caches lists
 * as Gson JSON. The cache is keyed by user id with the community id as sub key under
 * YELLOW_PAGE_INFO, so each user and community pair has its own entry, and convert lets
 * parseJsonListByKey build each entry.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.yellowpage.YellowPage;
import com.brarivia.util.LogUtil;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageComImpl extends BaseComImpl implements
		JsonConverter<YellowPage>,
		com.brarivia.model.yellowpage.YellowPageApi {

	public YellowPage parseYellowPage(String json) {
		return gson.fromJson(json, YellowPage.class);
	}

	@Override
	public YellowPage convert(String json) {
		return this.parseYellowPage(json);
	}

	@Override
	public List<YellowPage> getYeallowPagesByUserIdAndCommunityId(String userId,
			String communityId, int page, int pageSize) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Near_Yellow_Pages"));
		JSONObject map = new JSONObject();
		try {
			map.put("User_id", userId);
			map.put("Community_id", communityId);
			map.put("Page", page);
			map.put("Page_size", pageSize);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", map.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		result = unwrapData(result);
		// The Data object is expected to hold the list under Yello_Pages; if that key is missing
		// the whole payload is tried as an array, and an empty payload gives null.
		return parseJsonListByKey(result, this, "Yello_Pages");
	}

	@Override
	public List<YellowPage> getYeallowPagesByUserIdAndCommunityIdFromCache(
			String userId, String communityId) {
		String json = getCachedValueByKey(userId, communityId,
				CacheType.YELLOW_PAGE_INFO);
		// Empty or missing cache content gives null rather than an empty list.
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		return gson.fromJson(json, new YellowPageTypeToken(this).getType());
	}

	@Override
	public void saveYellowPages2Cache(String userId, String communityId,
			List<YellowPage> yellowPages) {
		// A null list is stored as an empty string, so a later read from the cache returns null;
		// any exception while caching is swallowed.
		String json = "";
		try {
			if (yellowPages != null) {
				json = gson.toJson(yellowPages);
			}
			cacheValueByKey(userId, communityId, CacheType.YELLOW_PAGE_INFO,
					json);
		} catch (Exception e) {

		}
	}
}
