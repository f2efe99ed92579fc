/*
 * Sends address and community-space requests to the owner API and parses the replies into
 * PersonnalSpace objects. Methods that return spaces first store the caller's user and community
 * ids in fields. They then unwrap the reply and parse it, either directly or through
 * parseJsonListByKey with this object as converter. parsePersonalSpace reads those fields to stamp
 * each parsed item. These fields are the only state shared between calls, so parsing reflects
 * whichever ids were stored last.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.personal.PersonalSpaceApi;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.LogUtil;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemetation <code>JsonConverter</code> for parsing personal space model 
 * 
 * @hide
 */
public class PersonalSpaceComImpl extends BaseComImpl implements JsonConverter,PersonalSpaceApi{

	/**
	 * Set by the request methods before they parse and read by parsePersonalSpace. Both fields
	 * hold the ids from the most recent such request.
	 */
	private String userId;
	private String communityId;
	
	public PersonnalSpace parsePersonalSpace(String result) {
		PersonnalSpace info = gson.fromJson(result, PersonnalSpace.class);

		// The community id from the reply is kept unless it is empty, in which case the stored one
		// fills it. The user id below is always overwritten with the stored value.
		if(StringUtil.isEmpty(info.getCommunity_id())){
			info.setCommunity_id(communityId);
		}
		info.setUser_id(userId);
		return info;
	}

	/**
	 * Delegates to parsePersonalSpace, which relies on the ids stored by the last request method.
	 */
	@Override
	public Object convert(String result){
		return parsePersonalSpace(result);
	}

	/**
	 * set my default address
	 */
	@Override
	public boolean defaultAddressSet(String uid, String spaceId) throws CsqException{
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Default_Address_Set"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Space_id",spaceId);
		} catch (Exception e) {
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/",pairs);
		
		// The unwrapped body is ignored. True is returned once unwrapData returns without
		// throwing.
		unwrapData(result);
		
		return true;
	}

	/**
	 * get the area children id by the parent id
	 * @param uid
	 * @param cid
	 * @param spaceType
	 * @param parentId
	 * @return
	 * @throws CsqException
	 */
	@Override
	public List<PersonnalSpace> getChildSpaceIdByParentId(String uid, String cid, String spaceType, String parentId) throws CsqException{
		// Stored before the request so that spaces parsed from Space_list carry this user id. They
		// also get this community id wherever the reply gives none.
		this.userId = uid;
		this.communityId = cid;
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Get_Community_Space"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Space_type",spaceType);
			jo.put("Parent_id",parentId);	
			jo.put("Community_id",cid);		
		} catch (Exception e) {}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		result = ApiRequest.post("http://owner.v2.api.example/app/index/", pairs);
		
		String data = this.unwrapData(result);
		
		// The child spaces are read from the Space_list key of the unwrapped data, each turned
		// into a PersonnalSpace by this converter.
		return parseJsonListByKey(data, this, "Space_list");
	}
	
	/**
	 * get communities list by location or keyword
	 * @param type
	 * @param lat
	 * @param lng
	 * @param keyword
	 * @return
	 * @throws CsqException
	 */
	@Override
	public List<PersonnalSpace> getCommunitiesByLocationOrKeyword(int type, double lat, double lng, String keyword) throws CsqException{
		
		// This method does not set userId or communityId. Parsed communities therefore take the
		// ids kept from the previous space request, or null if none was made.
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Select_Community"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("Type",type);
			jo.put("Lat",lat);
			jo.put("Lng",lng);
			jo.put("Keyword",keyword);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/", pairs);
		
		String data = this.unwrapData(result);
		
		// Communities are read from the Community_list key rather than Space_list.
		return parseJsonListByKey(data, this, "Community_list"); 
	}
	
	/**
	 * get my spaces list by user id and community id
	 * @param uid
	 * @param cid
	 * @return
	 * @throws CsqException
	 */
	@Override
	public synchronized List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String uid, String cid) throws CsqException{

		// The ids are stored at the start so every space parsed from the Spaces key below is
		// stamped with them.
		this.userId = uid;
		this.communityId = cid;
		
		String result = "";
		
		List <NameValuePair> pairs = new ArrayList <NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Reg_Space_List"));
		JSONObject jo = new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Community_id", cid);
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		pairs.add(new BasicNameValuePair("P",jo.toString()));
		
		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/", pairs);
		String spaces = this.unwrapData(result);

		return parseJsonListByKey(spaces, this, "Spaces");
	}
	
	

	/**
	 * register my personnal space
	 * @param uid
	 * @param cids
	 * @param spaces
	 * @return
	 * @throws CsqException
	 */
	@Override
	public PersonnalSpace sendSpace2Server(String uid, String cids, int isStandardCommunity, String spaces) throws CsqException{
		// The new space is parsed from the whole unwrapped body, not a keyed list, and tagged with
		// these ids.
		this.userId = uid;
		this.communityId = cids;
		
		String result = "";

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("A","Register_Address"));

		JSONObject jo= new JSONObject();
		try {
			jo.put("User_id",uid);
			jo.put("Space",spaces);
			jo.put("Community_id",cids);
			// isStandardCommunity is sent as a number under Is_standard_community, next to the raw
			// space and community strings.
			jo.put("Is_standard_community",isStandardCommunity);
		} catch (Exception e) {}
		pairs.add(new BasicNameValuePair("P",jo.toString()));

		
		result = ApiRequest.post("http://owner.v2.api.example/app/index/", pairs);
		
		String info = this.unwrapData(result);

		return parsePersonalSpace(info);
	}
}
