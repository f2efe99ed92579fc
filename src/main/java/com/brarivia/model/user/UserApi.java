/*
 * Server-side user operations: login, password and profile changes, door opening, identity checks,
 * SMS code request and validation, profile lookup, logout, feedback, device binding and shop
 * validation. Only login, modifyUserPwd and logout declare no checked exception; the others
 * declare CsqException.
 */
package com.brarivia.model.user;

import com.brarivia.exception.CsqException;
import com.brarivia.util.UnusedHolderTwo;

import java.util.List;

/**
 * 用户相关接口
 */
public interface UserApi {

	UserProfile login(String phone, String password);

	boolean modifyUserPwd(String userid, String oldPwd, String newPwd);

	boolean modifyUserInfo(String userId, String userName, String avatarPath) throws CsqException;

	/**
	 * Takes the caller's latitude and longitude along with the community and returns a String
	 * result.
	 */
	String openDoor(String userid, String communityId, double lat, double lng, UnusedHolderTwo holder)
			throws CsqException;

	boolean residentIdentityAuthentication(String userId, String idCard, String mobile, String communityId,
			String spaceId) throws CsqException;

	boolean getValidCode(String phone) throws CsqException;

	UserProfile valideUser(String phone, String validCode, String smsCode) throws CsqException;

	UserProfile getUserById(String userId, String rKey, String sKey) throws CsqException;

	boolean logout(String userid);

	boolean adviceAndComplaint(String userid, String orderId, String desc, List<String> tags, int type)
			throws CsqException;

	boolean bindUser(String bid, String channelId, String useridString) throws CsqException;

	void userValidShop(String userid, String rKey, String sKey, String communityId) throws CsqException;
}
