package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.reason.ReasonTag;
import com.brarivia.model.reason.ReasonTagApi;
import com.brarivia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get reason tag
 * A reason tag has a id and a related reason
 * 
 */
public class ReasonTagComImpl extends BaseComImpl implements JsonConverter,ReasonTagApi{

	/**
	 * Used through convert as the per-item converter for parseJsonList.
	 */
	public ReasonTag parseReasonTag(String result) {
		ReasonTag model = gson.fromJson(result,ReasonTag.class);
		return model;
	}

	@Override
	public Object convert(String result){
		return parseReasonTag(result);
	}

	/**
	 * get a reson tag list by type
	 * @param type
	 * @return
	 * @throws CsqException
	 */
	@Override
	public List<ReasonTag> getTagsByType(int type) throws CsqException{

		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Get_Reason"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("Type",type);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		String data = this.unwrapData(result);
		
		return parseJsonList(data, this);
	}

	
	/**
	 * get a reason tag list by type from cache
	 * @param type
	 * @return
	 */
	@Override
	public List<ReasonTag> getTagsByTypeFromCache(int type) {
		
		// Reason tags are not per user, so fixed uid and cid strings form the cache key, with type
		// as the extra argument. saveReasonTags2Cache must use the same strings.
		String cachedResult = this.getCachedValueWithArgs("reason_tag_uid", "reason_tag_cid", CacheType.REASON_TAG, type);
		
		// the cached value is a bare array, so no key is given
		List<ReasonTag> list = null;
		try {
			// A parse failure is logged and null is returned.
			list = parseJsonListByKey(cachedResult, this, null);
		} catch (CsqException e) {
			LogUtil.printException(e);
		}
		return list;
	}
	
	/**
	 * save the reason tag list
	 */
	@Override
	public void saveReasonTags2Cache(List<ReasonTag> list, int type) {
		//空值也缓存
		cacheValueWithArgs("reason_tag_uid", "reason_tag_cid", CacheType.REASON_TAG, gson.toJson(list), type);
		
	}

}
