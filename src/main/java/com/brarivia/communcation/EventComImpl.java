/*
 * Builds event and order requests for the owner API and turns the replies into EventPage objects
 * or cached Event lists. Each remote method puts an action name under "A" and a JSON body under
 * "P", posts both with ApiRequest and passes the reply to the inherited unwrapData. The list
 * queries then give the unwrapped text to parseEventPage. saveEvents2Cache stores a list as Gson
 * JSON under user, community, tag and status. loadEventList reads it back with the same kind of
 * arguments.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.exception.CsqException;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.EventPage;
import com.brarivia.model.event.EventService;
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
 * Implemetation for getting event list and operating event
 * 
 * @hide
 */
public class EventComImpl extends BaseComImpl implements JsonConverter, EventService{

	/**
	 * Reads the cached JSON for this user, community, tag and status and lets Gson turn it into an
	 * Event list. The two callers differ only in the tag they pass: 291 for events and 292 for
	 * orders.
	 */
	protected List<Event> loadEventList(String uid, String cid, int tag, int status) {
		String cachedResult = this.getCachedValueWithArgs(uid, cid, CacheType.EVENT_LIST, tag ,status);
		return gson.fromJson(cachedResult,new EventListTypeTokenSecond(this).getType());
	}

	/**
	 * Returns null when result is null or empty. Throws CsqException(-3) when the text is not a
	 * JSON object. Otherwise it fills a page from the Event_List, Current_page and Page_count
	 * keys.
	 */
	public EventPage parseEventPage(String result) throws CsqException{

		JSONObject jo = null;
		EventPage model = null;
		if (!StringUtil.isEmpty(result)) {

			try {
				jo  = new JSONObject(result);
			} catch (JSONException e) {
				LogUtil.printException(e);
			} 
			// The parse failure above is only logged, so this null check is what turns malformed
			// text into an error for the caller.
			if (jo == null) throw new CsqException(-3); 
			else{
				model = new EventPage();
				// A missing Event_List makes String.valueOf produce the text null, which Gson
				// reads as a null list instead of failing.
				model.setEvent_List(gson.fromJson(String.valueOf(jo.opt("Event_List")),new EventListTypeToken(this).getType()));
				// optInt gives 0 for a missing or non-numeric field, so a reply without paging
				// reads as page 0 of 0.
				model.setCurrent_page(jo.optInt("Current_page"));
				model.setPage_count(jo.optInt("Page_count"));
			}
		}
		return model;
	}

	/**
	 * Delegates to parseEventPage, so the same null, error and paging rules apply.
	 */
	@Override
	public Object convert(String result)  throws CsqException {
		return parseEventPage(result);
	}

	/**
	 * cancel my event
	 * @param uid
	 * @param orderId
	 * @param reason_id
	 * @param reason_desc
	 * @return
	 * @throws CsqException
	 */
	@Override
	public boolean cancelEvent(String uid, String orderId, String reason_id, String reason_desc) throws CsqException {
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Cancel_Order"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Order_id",orderId);
			jo.put("Reason_id",reason_id);
			// The description is sent under the key Reason_dis, not Reason_desc.
			jo.put("Reason_dis",reason_desc);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		// The unwrapped body is discarded. True is returned only if unwrapData completes without
		// throwing; otherwise its exception propagates to the caller.
		unwrapData(result);
		
		return true;
	}
	
	/**
	 * confirm my event
	 * @param uid
	 * @param orderId
	 * @return
	 * @throws CsqException
	 */
	@Override
	public boolean confirmEvent(String uid, String orderId) throws CsqException {
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Order_Reize"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Order_id",orderId);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		unwrapData(result);
		
		return true;
	}

	
	/**
	 * evaluate the service provider
	 * @param uid
	 * @param orderId
	 * @param reason_id
	 * @param evaluate_desc
	 * @param evaluate_rank
	 * @return
	 * @throws CsqException
	 */
	@Override
	public boolean evaluateOwner(String uid, String orderId, List<String> reason_id, String evaluate_desc, int evaluate_rank) throws CsqException {
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Evaluate_Owner"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			// The reason ids go out as a JSON array. Any exception while building the body is
			// swallowed, and the request is still posted with whatever keys were put before it.
			JSONArray reasonIdArray = new JSONArray(reason_id);
			jo.put("Reason_id",reasonIdArray);
			jo.put("Order_id",orderId);
			jo.put("Evaluate_desc",evaluate_desc);
			jo.put("Evaluate_rank",evaluate_rank);
		} catch (Exception e) {}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		unwrapData(result);
		
		return true;
	}
	
	/**
	 * finish and evaluate my event
	 */
	@Override
	public boolean finishAndEvaluateEvent(String uid, String orderId, List<String> reason_id, String evaluate_desc, int evaluate_rank) throws CsqException {
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Order_Finish"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Order_id",orderId);
			JSONArray reasonIdArray = new JSONArray(reason_id);
			jo.put("Reason_id",reasonIdArray);
			jo.put("Evaluate_desc",evaluate_desc);
			jo.put("Evaluate_rank",evaluate_rank);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));


		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		unwrapData(result);
		
		return true;
	}
	
	
	/**
	 * get my event list
	 * @param uid
	 * @param cids
	 * @param page
	 * @param size
	 * @param status
	 * @return
	 * @throws CsqException
	 */
	@Override
	public EventPage getEventsByUserIdAndCommunityId(String uid, String cids, int status, int page, int size) throws CsqException{
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","My_Event_List"));
		JSONObject jo = new JSONObject();
		JSONArray ja = null;
		try {
		if (!StringUtil.isEmpty(cids)){
			// community ids are sent as a JSON array
			ja = new JSONArray(StringUtil.toJsonArrayText(cids));
		}
			// When cids is null or empty, ja stays null, and org.json drops a key whose value is
			// null, so Community_id is left out of the body.
			jo.put("Community_id",ja);
			jo.put("User_id",uid);
			jo.put("Page",page);
			jo.put("Page_size",size);
			jo.put("Status",status);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		String content = this.unwrapData(result);
		
		// The unwrapped content is parsed, not the raw reply, so an empty payload yields a null
		// EventPage rather than an exception.
		return parseEventPage(content);
	}
	
	@Override
	public List<Event> getEventsByUserIdAndCommunityIdFromCache(String uid, String cid, int status) {
		// Reads the list saved under tag 291, so events must be stored through saveEvents2Cache
		// with that same tag for this read to find them.
		return loadEventList(uid, cid, 291, status);
	}
	
	
	
	/**
	 * get my order list
	 * @param uid
	 * @param cids
	 * @param page
	 * @param size
	 * @param status
	 * @param lat
	 * @param lng
	 * @return
	 * @throws CsqException
	 */
	@Override
	public EventPage getOrdersByUserIdAndCommunityId(String uid, String cids, int status, double lat, double lng, int page, int size) throws CsqException{

		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Get_Order_List"));
		JSONObject jo = new JSONObject();
		JSONArray ja = null;
		try {
		if (!StringUtil.isEmpty(cids)){
			// community ids are sent as a JSON array
			ja = new JSONArray(StringUtil.toJsonArrayText(cids));
		}
			jo.put("Community_id",ja);
			jo.put("User_id",uid);
			jo.put("Page",page);
			jo.put("Page_size",size);
			jo.put("Status",status);
			// Latitude and longitude are what set this body apart from the event-list body, apart
			// from the action name.
			jo.put("Lat", lat);
			jo.put("Lng", lng);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);

			
		String content = this.unwrapData(result);
			
		return parseEventPage(content);
	}

	@Override
	public List<Event> getOrdersByUserIdAndCommunityIdFromCache(String uid, String cid, int status) {
		// Uses the same cache type as the event list but tag 292, so orders and events are read
		// separately.
		return loadEventList(uid, cid, 292, status);
	}
	
	
	@Override
	public void saveEvents2Cache(String uid, String cid, EventPage eventPage, int tag, int status) {
		// A null page writes nothing, and a page with a null list writes an empty string. Any
		// failure while caching is printed and swallowed, so this method does not throw to its
		// caller.
		if (eventPage != null) {
			List<Event> list = eventPage.getEvent_List();
			String jsonStr = "";
			if(list != null)
			{
				jsonStr = gson.toJson(list);
			}
			try {
				cacheValueWithArgs(uid, cid, CacheType.EVENT_LIST, jsonStr, tag ,status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	
	/**
	 * send my event
	 * @param uid
	 * @param cids
	 * @param spaces
	 * @param event
	 * @return
	 * @throws CsqException
	 */
	@Override
	public boolean sendEvent2Server(String uid, String cids, String spaces, Event event) throws CsqException{
		String result = "";

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Event_Sub"));

		JSONObject jo= new JSONObject();
		try {
			jo.put("User_id",uid);
			// Here cids is sent as a plain string, unlike the list queries, which wrap community
			// ids in a JSON array.
			jo.put("Community_id",cids);
			jo.put("Space_id",spaces);
			jo.put("Type_id",event.getType_id());
			jo.put("Desc",event.getDesc());
			jo.put("Start_time",event.getStart_time());
			jo.put("End_time",event.getEnd_time());			
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));


		// Sends the same A/P pairs together with the event's pictures, which StringUtil.toFileList
		// turns into files. This is the one request in the class that carries attachments.
		result = ApiRequest.postWithPics("http://owner.v2.api.example/app/index/", pairs, StringUtil.toFileList(event.getEvent_pic()));
		
		this.unwrapData(result);
		
		return true;
	}

}
