/*
 * Sends user account actions to the app's index endpoint: name and avatar update, door opening,
 * resident verification, SMS code request and check, profile lookup, feedback, push binding and
 * shop validation. Each method puts an action name under "A" and a JSON parameter string under
 * "P", then passes the reply through unwrapData, which throws CsqException when the status is not
 * SUCCESS. Methods that return true reach that line only after a successful reply, and those
 * returning a profile deserialize the unwrapped Data with Gson. The shop validation call goes to a
 * separate shop endpoint.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.user.UserApi;
import com.brarivia.model.user.UserProfile;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.AppUtils;
import com.brarivia.util.LogUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.util.UnusedHolderTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关
 * 
 */
public class UserComImpl extends BaseComImpl implements UserApi {

	@Override
	public UserProfile login(String phone, String password) {
		return null;
	}

	@Override
	public boolean modifyUserPwd(String userid, String oldPwd, String newPwd) {
		return false;
	}

	@Override
	public boolean modifyUserInfo(String userId, String userName, String avatarPath)
			throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Upload_Avatar"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("User_name", userName);
			jsonParams.put("User_id", userId);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		// Uses the file upload request, with the avatar path turned into upload files by
		// StringUtil.toUploadFiles, so the name and id travel alongside the image.
		String result = helper.requestWithFiles("http://owner.api.example/app/index/", params,
				StringUtil.toUploadFiles(avatarPath));
		unwrapData(result);
		return true;
	}

	@Override
	public String openDoor(String userid, String communityId, double lat,
			double lng, final UnusedHolderTwo holder) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Open_The_Door"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("Community_id", communityId);
			jsonParams.put("User_id", userid);
			// org.json rejects NaN or infinite doubles with a JSONException, which is only logged,
			// so such a request is sent with only the fields added before the failure.
			jsonParams.put("Lat", lat);
			jsonParams.put("Lng", lng);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		result = unwrapData(result);
		// Returns the Joke field of the data; a missing field gives an empty string through
		// optString, and data that is null or not a JSON object also ends in an empty string.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				return json.optString("Joke");
			} catch (JSONException e) {
			}

		}
		return "";
	}

	@Override
	public boolean residentIdentityAuthentication(String userId,
			String idCard, String mobile, String communityId, String spaceId) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "User_Community_Valid"));
		JSONObject jsonParams = new JSONObject();
		// Any failure while building these fields is silently ignored and the request is still
		// sent.
		try {
			jsonParams.put("Community_id", communityId);
			jsonParams.put("User_id", userId);
			jsonParams.put("Space_id", spaceId);
		} catch (Exception e) {
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		// The id card number and mobile travel as separate body fields built from this map, not
		// inside the JSON P parameter.
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("Id_card", idCard);
		body.put("Other", mobile);
		String result = helper.requestWithFields("http://owner.api.example/app/index/", params,
				body, false);
		unwrapData(result);
		return true;
	}

	@Override
	public boolean getValidCode(String phone) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "User_Get_Code"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("Mobile", phone);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		unwrapData(result);
		return true;
	}

	@Override
	public UserProfile valideUser(String phone, String validCode, String smsCode)
			throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "User_Valid_Code"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("Mobile", phone);
			jsonParams.put("Code", validCode);
			// App_id is looked up in the application's metadata through AppUtils.
			jsonParams.put("App_id", AppUtils.getMetaData(MainApplication.getInstance(), "App_id"));
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		// Gson maps the unwrapped Data object straight onto UserProfile; a failing status throws
		// before any parsing happens.
		return gson.fromJson(unwrapData(result), UserProfile.class);
	}

	@Override
	public UserProfile getUserById(String userId,String rKey,String sKey) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Get_Valid_User"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("User_id", userId);
			jsonParams.put("R_key", rKey);
			jsonParams.put("S_key", sKey);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		return gson.fromJson(unwrapData(result), UserProfile.class);
	}

	@Override
	public boolean logout(String userid) {
		return false;
	}

	@Override
	public boolean adviceAndComplaint(String userid, String orderId,
			String desc, List<String> tags, int type) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "Advice_Complaint"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("User_id", userid);
			jsonParams.put("Order_id", orderId);
			// Tags are sent as a JSON array built from the list; any exception while building the
			// parameters is swallowed and the request goes out with the fields set so far.
			jsonParams.put("Tag", new JSONArray(tags));
			jsonParams.put("Desc", desc);
			jsonParams.put("Type", type);
		} catch (Exception e) {

		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		unwrapData(result);
		return true;
	}

	@Override
	public boolean bindUser(String bid, String channelId, String useridString)
			throws CsqException {
		// With no user id, no request is made and the call still reports success.
		if (StringUtil.isEmpty(useridString)) {
			return true;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "User_Push"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("Channel_id", channelId);
			jsonParams.put("B_id", bid);
			jsonParams.put("User_id", useridString);
			// Device_type is fixed to android for every binding.
			jsonParams.put("Device_type", "android");
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		String result = helper.request("http://owner.api.example/app/index/", params);
		unwrapData(result);
		return true;
	}

	@Override
	public void userValidShop(String userid, String rKey, String sKey,
			String communityId) throws CsqException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "User_Valid_Shop"));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("User_id", userid);
			jsonParams.put("R_key", rKey);
			jsonParams.put("S_key", sKey);
			jsonParams.put("Community_id", communityId);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		params.add(new BasicNameValuePair("P", jsonParams.toString()));
		// Goes to the shop endpoint; the reply is only checked for a SUCCESS status and nothing is
		// returned.
		String result = helper.request("http://wx.shop.example/yiishop/app/index.html", params);
		unwrapData(result);
	}
}
