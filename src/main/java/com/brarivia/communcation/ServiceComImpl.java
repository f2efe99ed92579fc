package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.service.ServiceApi;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.service.ServiceTypeResult;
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
 * Implemetation <code>JsonConverter</code> for parsing service object and an api for getting data
 * from server ~
 * 
 */
public class ServiceComImpl extends BaseComImpl implements JsonConverter,ServiceApi{
	
	/**
	 * Accepts either a JSON object holding a Service_type array or a bare array of service types.
	 * Returns null for empty input, an empty array, or text that is neither.
	 */
	public ServiceTypeResult parseServiceInfo(String result) {
		JSONArray ja = null;
		ServiceTypeResult model = null;
		JSONObject jo = null;
		if(!StringUtil.isEmpty(result)){
			try {
				jo = new JSONObject(result);
			} catch (JSONException e) {
				LogUtil.printException(e);
			}
		}

		try {
			// The array parse is tried only after the object parse failed, and its failure just
			// leaves ja null.
			if(jo == null){
					ja = new JSONArray(result);
			}
		} catch (JSONException e) {
		}

		if (jo != null || (ja != null && ja.length() > 0)) {
			model = new ServiceTypeResult();
			// An object without Service_type still yields a result, but one with no service list,
			// because ja stays null.
			if (jo != null && jo.has("Service_type")) {
				ja = jo.optJSONArray("Service_type");
				// Arrears_Fee is set only when present, leaving the model default otherwise.
				// Processing_Count falls back to 0.
				if (jo.has("Arrears_Fee")) {
					model.setArrears_Fee(jo.optDouble("Arrears_Fee"));
				}
				model.setProcessing_Count(jo.optInt("Processing_Count"));
			}
			if (ja != null && ja.length() > 0) {
				model.setService_type(gson.fromJson(ja.toString(),
						new ServiceTypeListToken(this).getType()));
			}
		}

		return model;
	}

	@Override
	public Object convert(String result){
		return parseServiceInfo(result);
	}

	/**
	 * get all service list
	 * @param uid
	 * @return
	 * @throws CsqException
	 */
	@Override
	public ServiceTypeResult getALLServiceInfoByUserId(String uid) throws CsqException{
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Get_All_Service"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id", uid);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		String services = this.unwrapData(result);
		
		return parseServiceInfo(services);
	}
	
	/**
	 * get all service list from cache
	 * @param uid
	 */
	@Override
	public ServiceTypeResult getALLServiceInfoByUserIdFromCache(String uid) {
		
		ServiceTypeResult servicePackage = null;
		try {
			// All services are cached under the literal community id "all". Any failure gives
			// null.
			servicePackage = parseServiceInfo(getCachedValueByKey(uid, "all", CacheType.SERVICE_PAGE_INFO));
		} catch (Exception e) {
		}
		
		return servicePackage;
	}
	
	
	/**
	 * get Service TypeResult by user id and community id
	 * @param uid
	 * @param cid
	 * @return
	 * @throws CsqException
	 */
	@Override
	public ServiceTypeResult getServiceInfoByUserIdAndCommunityId(String uid, String cid) throws CsqException{
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","My_Service"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("Community_id", cid);
			jo.put("User_id", uid);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		String services = this.unwrapData(result);
		
		return parseServiceInfo(services);
	}
	
	/**
	 * get Service TypeResult by user id and community id
	 * @param uid
	 * @param cid
	 */
	@Override
	public ServiceTypeResult getServiceInfoByUserIdAndCommunityIdFromCache(String uid, String cid) {
		
		ServiceTypeResult servicePackage = null;
		try {
			servicePackage = parseServiceInfo(getCachedValueByKey(uid, cid, CacheType.SERVICE_PAGE_INFO));
		} catch (Exception e) {
		}
		
		return servicePackage;
	}
	
	
	
	
	/**
	 * get Service TypeResult by user id and community id
	 * @param uid
	 * @param cid
	 */
	@Override
	public ServiceTypeResult getServiceInfoByUserIdAndCommunityIdFromCache(String uid, String cid, String... params) {
		
		ServiceTypeResult servicePackage = null;
		try {
			// The extra params extend the cache key, so each parameter list gets its own entry.
			servicePackage = parseServiceInfo(getCachedValueWithArgs(uid, cid, CacheType.SERVICE_PAGE_INFO, params));
		} catch (Exception e) {
		}
		
		return servicePackage;
	}
	
	/**
	 * service type by child service url
	 * 
	 * @param uid
	 * @param cid
	 * @param serviceType
	 * @return
	 * @throws CsqException
	 * @hide
	 */
	@Override
	public ServiceTypeResult getServiceInfoByParentServiceType(String uid, String cid, ServiceType serviceType) throws CsqException {
		
		// The request goes to the URL the service type carries and sends no parameters.
		String url = serviceType.getService_url();
		String result = "";
		result = ApiRequest.post(url, new ArrayList<NameValuePair>());
		result = this.unwrapData(result);
		return parseServiceInfo(result);
	}
	
	
	/**
	 * service type by child service url
	 * 
	 * @param uid
	 * @param cid
	 * @param serviceType
	 * @return
	 * @hide
	 */
	@Override
	public ServiceTypeResult getServiceInfoByParentServiceTypeFromCache(String uid, String cid, ServiceType serviceType) {
		
		// The key parts are service name, then service id. A save must pass them in the same order
		// to reach this entry.
		return getServiceInfoByUserIdAndCommunityIdFromCache(uid, cid, serviceType.getService_name(), serviceType.getService_id());
	}
	
	
	/**
	 * save my service
	 * @param uid
	 * @param cid
	 * @param serviceTypeResult
	 */
	@Override
	public void saveMyService2Cache(String uid, String cid, ServiceTypeResult serviceTypeResult) {
		// A null result caches nothing, so any earlier entry stays.
		if (serviceTypeResult != null) {
			cacheValueByKey(uid, cid, CacheType.SERVICE_PAGE_INFO, gson.toJson(serviceTypeResult, ServiceTypeResult.class));
		}
	}

	/**
	 * save my service
	 * @param uid
	 * @param cid
	 * @param serviceTypeResult
	 */
	@Override
	public void saveMyService2Cache(String uid, String cid, ServiceTypeResult serviceTypeResult, String... params) {
		// Same rule as above, with params extending the key in the order given.
		if (serviceTypeResult != null) {
			cacheValueWithArgs(uid, cid, CacheType.SERVICE_PAGE_INFO, gson.toJson(serviceTypeResult, ServiceTypeResult.class), params);
		}
	}

}
