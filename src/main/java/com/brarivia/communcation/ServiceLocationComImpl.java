/*
 * Registers, updates, lists, switches and caches a user's service locations through the app's
 * index endpoint. Each request carries an action name under "A" and a JSON parameter string under
 * "P", and the reply goes through unwrapData, which throws CsqException unless the status is
 * SUCCESS, so methods that return true reach that line only after a successful reply. List replies
 * become objects through parseJsonListByKey, with this class acting as the JsonConverter through
 * convert. Cached lists are stored as Gson JSON under the user id with the SERVICE_LOCATION cache
 * type.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址相关
 * 
 */
public class ServiceLocationComImpl extends BaseComImpl implements
		JsonConverter<ServiceLocation>, com.brarivia.model.servicelocation.ServiceLocationApi {


	/**
	 * 将服务id 数组用逗号连成字符串
	 * 
	 * @param serviceList
	 *            服务列表
	 * @return 服务id 连成的字符串
	 */
	protected String joinServiceIds(List<ServiceType> serviceList) {
		// Null or empty input gives null rather than an empty string; for service ids 3 and 7 the
		// result is "3,7".
		if (serviceList == null || serviceList.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder();
		// The flag skips the comma before the first id, so no leading separator is written.
		boolean begin = true;
		for (ServiceType serviceType : serviceList) {
			if (begin) {
				begin = false;
			} else {
				sb.append(",");
			}
			sb.append(serviceType.getService_id());
		}
		return sb.toString();
	}


	@Override
	public boolean applyServiceAndLocation(String userId,
			ServiceLocation serviceLocation) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Service_Register"));
		// The server takes Location as an array, so the single location is wrapped in a
		// one-element array.
		JSONArray locations = new JSONArray();
		try {
			JSONObject location = new JSONObject();
			location.put("Lat", serviceLocation.getLat());
			location.put("Lng", serviceLocation.getLng());
			location.put("Desc", serviceLocation.getDesc());
			locations.put(location);
		} catch (JSONException e) {
			// JSON building failures surface as CsqException code -3, the same code unwrapData
			// uses for a reply it cannot parse.
			throw new CsqException(-3);
		}
		JSONObject map = new JSONObject();
		try {
			map.put("Location", locations);
			// When the location has no services, joinServiceIds returns null, and org.json's put
			// with a null value leaves Service_ids out of the object.
			map.put("Service_ids", joinServiceIds(serviceLocation.getService()));
			map.put("User_id", userId);
		} catch (JSONException e) {
			throw new CsqException(-3);
		}
		params.add(new BasicNameValuePair("P", map.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		// The unwrapped data is discarded; the call serves only to throw when the server reports a
		// failure.
		unwrapData(result);
		return true;
	}

	public ServiceLocation parseServiceLocation(String json) {
		return gson.fromJson(json, ServiceLocation.class);
	}

	@Override
	public ServiceLocation convert(String json) {
		return this.parseServiceLocation(json);
	}

	@Override
	public boolean changeServiceItem(String userId, String serviceLocationId,
			String serviceId, int status) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Service_Item_Updated"));
		JSONObject map = new JSONObject();
		try {
			map.put("Service_id", serviceId);
			map.put("Location_id", serviceLocationId);
			map.put("Type", status);
			map.put("User_id", userId);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", map.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		unwrapData(result);
		return true;
	}

	@Override
	public List<ServiceLocation> getServiceLocationByUserId(String userId)
			throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Service_Location_List"));
		JSONObject map = new JSONObject();
		try {
			map.put("User_id", userId);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", map.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		result = unwrapData(result);
		// The Data payload is expected to be an object holding a Location array; if that key is
		// missing, parseJsonListByKey tries the whole payload as an array, and an empty payload
		// yields null.
		return parseJsonListByKey(result, this, "Location");
	}

	@Override
	public List<ServiceLocation> getServiceLocationFromCache(String userId) {
		String jsonList = getCachedValue(userId, CacheType.SERVICE_LOCATION);
		// Gson returns null when nothing is cached, so callers must handle a null list.
		return gson.fromJson(jsonList, new ServiceLocationTypeToken(this).getType());
	}

	@Override
	public void saveServicelocation2Cache(String userId,
			List<ServiceLocation> serviceLocationList) {
		// A null list is ignored, leaving any earlier cached value in place.
		if(serviceLocationList != null){
			cacheValue(userId, CacheType.SERVICE_LOCATION, gson.toJson(serviceLocationList));
		}
		
	}

	@Override
	public boolean switchServiceLocation(String userId,List<ServiceLocation> serviceLocationList) throws CsqException {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Service_Address_Switch"));
		JSONObject main = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// The list must not be null; an empty list sends no request and returns false.
		if (serviceLocationList.size() > 0) {
			for (int i = 0; i < serviceLocationList.size(); i++) {
				try {
					ServiceLocation serviceLocation = serviceLocationList.get(i);
					JSONObject json = new JSONObject();
					json.put("Location_id",
							serviceLocation.getLocation_id());
					// Status 2 marks the default location and 1 every other one: a location with
					// is_default_location 1 is sent as 2, any other value as 1.
					json.put("Status",
							serviceLocation.getIs_default_location() == 1 ? 2
									: 1);
					jsonArray.put(json);

				} catch (JSONException e) {
					// An element whose JSON cannot be built is left out and the remaining
					// locations are still sent.
					e.printStackTrace();
				}

			}

			try {
				main.put("User_id", userId);
				main.putOpt("Service_address_info", jsonArray);
			} catch (JSONException jsone) {
				LogUtil.log(jsone);
			}

			params.add(new BasicNameValuePair("P", main.toString()));
			String result = helper.request(
					"http://owner.api.example/app/index/", params);
			unwrapData(result);
			return true;
		} else {
			return false;
		}
	}
}
