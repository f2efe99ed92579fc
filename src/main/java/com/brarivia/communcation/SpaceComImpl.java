/*
 * Fetches the registered spaces of a user in a community and turns each into a PersonnalSpace
 * stamped with that user and community id. The request method stores both ids in fields before
 * parsing, and convert, called per element by parseJsonListByKey, reads them back onto each space.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceComImpl extends BaseComImpl implements
		JsonConverter<PersonnalSpace>,
		com.brarivia.model.space.SpaceApi {
	/**
	 * Set by each request and read during parsing, so they always hold the ids of the most recent
	 * call.
	 */
	private String userId;
	private String communityId;

	public PersonnalSpace parsePersonnalSpace(String json) {
		PersonnalSpace space = gson.fromJson(json, PersonnalSpace.class);
		space.setCommunity_id(communityId);
		space.setUser_id(userId);
		return space;
	}

	@Override
	public PersonnalSpace convert(String json) {
		return this.parsePersonnalSpace(json);
	}

	/**
	 * synchronized keeps a second call from overwriting the stored ids while the first call's
	 * spaces are still being parsed.
	 */
	@Override
	public synchronized List<PersonnalSpace> getSpacesByUserIdAndCommunityId(
			String userId, String communityId) throws CsqException {
		this.userId = userId;
		this.communityId = communityId;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Reg_Space_List"));
		JSONObject map = new JSONObject();
		try {
			map.put("Community_id", communityId);
			map.put("User_id", userId);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", map.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		result = unwrapData(result);
		return parseJsonListByKey(result, this, "Spaces");
	}
}
