/*
 * Holds the logged-in user's profile and joins the user API, used for network calls, with the user
 * DAO, used for local storage. The current user lives in the currentUser field and is backed by a
 * user id in PrefsUtil. getCurrentUser loads it lazily from the DAO by that id, while login,
 * setCurrentUser and saveCurrentUser keep the field, the DAO and prefs in step.
 * fetchUserWithSignature signs a request with an MD5 of salt, current user id and a random nonce,
 * merges the reply with the stored profile and persists it.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.user.UserProfile;
import com.brarivia.model.user.UserApi;
import com.brarivia.model.user.UserDao;
import com.brarivia.util.Md5Util;
import com.brarivia.util.PrefsUtil;
import com.brarivia.util.StringUtil;

import java.util.List;
import java.util.UUID;

public class UserBiz {
	private UserApi userApi;

	private UserDao userDao;

	/**
	 * Filled lazily by getCurrentUser; null means it is not loaded yet or that no user is stored
	 * for the id in prefs.
	 */
	private UserProfile currentUser;

	public UserBiz() {
		super();
		CsqManger csq = CsqManger.getInstance();
		userApi = (UserApi) csq.getComponent(Type.USERCOM);
		userDao = (UserDao) csq.getComponent(Type.USERDAO);
	}

	/**
	 * 登录验证
	 * 
	 * @param phone
	 * @param validCode
	 * @return
	 */
	public UserProfile login(String phone, String validCode) throws CsqException {
		// The third argument is null here, and a profile counts as logged in only when it carries
		// a non-empty user id.
		UserProfile result = userApi.valideUser(phone, validCode, null);
		if (result != null && !StringUtil.isEmpty(result.getUser_id())) {
			result.setMobile(phone);
			saveCurrentUser(result);
		}

		return result;
	}

	/**
	 * 开门
	 * 
	 * @param userId
	 * @param communityId
	 * @param lat
	 * @param lng
	 * @return
	 */
	public String openDoor(String userId, String communityId, double lat,  double lng) throws CsqException {		
		return userApi.openDoor(userId, communityId, lat, lng, null);
	}
	
	/**
	 * 保存用户信息
	 * 
	 * @param user
	 * @return
	 */
	public boolean updateUser(UserProfile user) {
		// Boolean.FALSE unboxes to false; a null user or an empty id returns false without
		// touching the DAO.
		boolean result = Boolean.FALSE;
		if (user != null && !StringUtil.isEmpty(user.getUser_id())) {
			result = userDao.updateUser(user);
			if (result) {
				// The current user is read through getCurrentUser(), which loads it if needed.
				if (user.getUser_id().equalsIgnoreCase(getCurrentUserId())) {
					// setCurrentUser saves the user again through saveCurrentUser, so a successful
					// update of the current user writes to the DAO twice.
					setCurrentUser(user);
				}
				result = Boolean.TRUE;
			} else {
				result = Boolean.FALSE;
			}
		}
		return result;
	}
	
	/**
	 * 验证居民身份信息
	 * 
	 * @param user_id
	 * @param idCard
	 * @param otherInfo
	 * @param communityId
	 * @return
	 * @throws CsqException
	 */
	public boolean authenticateResident(String user_id, String idCard, String otherInfo, String communityId, String spaceId)
			throws CsqException {
		return userApi.residentIdentityAuthentication(user_id, idCard, otherInfo, communityId, spaceId);
	}
	
	/**
	 * 投诉和建议
	 * 
	 * @param userId
	 * @param orderId
	 * @param content
	 * @param type
	 * @return
	 * @throws CsqException
	 */
	public boolean submitAdvice(String userId, String orderId, String content, List<String> tags, int type) throws CsqException {
		return userApi.adviceAndComplaint(userId, orderId, content, tags, type);
	}

	/**
	 * 获取当前用户
	 * 
	 * @return
	 */
	public UserProfile getCurrentUser() {
		if (currentUser != null) {
			return currentUser;
		} else {
			// If the DAO returns null for the stored id, currentUser stays null and the lookup
			// repeats on the next call.
			currentUser = getUserById(PrefsUtil.getUserId());
			return currentUser;
		}
	}

	/**
	 * 通过用户的Id获得用户的信息
	 * 
	 * @param userId
	 * @return
	 */
	public UserProfile getUserById(String userId) {
		return userDao.getUserById(userId);
	}

	/**
	 * 设置当前登录用户
	 * 
	 * @param user
	 */
	public void setCurrentUser(UserProfile user) {
		// Prefs are written before the field. For a non-null user, saveCurrentUser writes them
		// again after a successful DAO save; if that save fails, the field and prefs are still
		// set.
		PrefsUtil.setUserId(user == null ? "" : user.getUser_id());
		currentUser = user;
		if (user != null) {
			saveCurrentUser(user);
		}
	}
	/**
	 * 保存当前用户到当前环境变量
	 * 
	 */
	private boolean saveCurrentUser(UserProfile user){
		if(user == null ){
			return false;
		}
		// The field and prefs are updated only after the DAO reports success.
		boolean result = userDao.saveUser(user);
		if(result){
			currentUser = user;
			PrefsUtil.setUserId(user.getUser_id());
		}
		return result;
	}
	/**
	 * 注销用户，清空当前注销账户的数据 用户注销的时候调用。
	 * 
	 * @return
	 */
	public boolean logout() throws CsqException {
		// Clearing through setCurrentUser(null) stores an empty id in prefs. No DAO data is
		// deleted here, and the method always returns true.
		setCurrentUser(null);
		return Boolean.TRUE;
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @return
	 * @throws CsqException
	 */
	public boolean requestValidCode(String phone) throws CsqException {
		return userApi.getValidCode(phone);
	}
	
	/**
	 * 绑定用户
	 * 
	 * @param pushUserId
	 * @param channelId
	 * @return
	 * @throws CsqException
	 */
	public boolean bindUser(String pushUserId, String channelId) throws CsqException {
        // The current user id is sent as the third argument; it is read through getCurrentUserId,
        // so it is loaded from prefs if needed.
        return userApi.bindUser(pushUserId, channelId, getCurrentUserId());
		
	}

	/**
	 * 通过用户的Id获得用户的信息
	 * 
	 * @param userId
	 * @return
	 */
	public UserProfile fetchUserWithSignature(String userId, String salt) throws CsqException {
		UserProfile result = null;

		// A random nonce is sent along with an MD5 of salt + current user id + nonce; the current
		// user is loaded from prefs if it is not set yet.
		String nonce = UUID.randomUUID().toString();
		StringBuilder sb = new StringBuilder(salt);
		sb.append(getCurrentUserId()).append(nonce);
		String signature = Md5Util.md5(sb.toString());
		try {
			result = userApi.getUserById(userId, nonce, signature);
			result = mergeUserInfo(result);
		} catch (CsqException e) {
			// If userApi.getUserById throws, result is still null here, so the setCurrentUser call
			// below clears the current user. The exception is not rethrown, and null is returned.
			int code = e.getCode();
			// 错误码不是 -1、-2 时重置当前用户
			if (code != -2 && code != -1) {
				setCurrentUser(result);
			}
		}
		if (result != null) {
			// On success, the merged profile is persisted and, when its id matches the current
			// user, becomes the current user.
			updateUser(result);
		}
		
		return result;
	}
	
	private UserProfile mergeUserInfo(UserProfile newUser) {
		
		UserProfile currentUser = getCurrentUser();
		// Merging happens only when both profiles exist and share a user id; otherwise the reply
		// is returned unchanged.
		if (newUser ==null || StringUtil.isEmpty(newUser.getUser_id()) || currentUser == null || 
				!newUser.getUser_id().equals(currentUser.getUser_id())) {
			return newUser;
		}
		
		// Each null field of the reply is filled from the stored profile. For example, a reply
		// with a null avatar keeps the stored avatar, so the reply cannot clear a field that is
		// set locally.
		if(newUser.getAvatar() ==null  && currentUser.getAvatar() != null){
			newUser.setAvatar(currentUser.getAvatar());
		}
		if(newUser.getMobile() ==null  && currentUser.getMobile() != null){
			newUser.setMobile(currentUser.getMobile());
		}
		if(newUser.getUser_name() ==null  && currentUser.getUser_name() != null){
			newUser.setUser_name(currentUser.getUser_name());
		}
		if(newUser.getCommunity_id() ==null  && currentUser.getCommunity_id() != null){
			newUser.setCommunity_id(currentUser.getCommunity_id());
		}
		if(newUser.getCommunity_name() ==null  && currentUser.getCommunity_name() != null){
			newUser.setCommunity_name(currentUser.getCommunity_name());
		}
		if(newUser.getPwd() ==null  && currentUser.getPwd() != null){
			newUser.setPwd(currentUser.getPwd());
		}
		if(newUser.getSpace_name() ==null  && currentUser.getSpace_name() != null){
			newUser.setSpace_name(currentUser.getSpace_name());
		}
		if(newUser.getSpace_id() ==null  && currentUser.getSpace_id() != null){
			newUser.setSpace_id(currentUser.getSpace_id());
		}
		if(newUser.getMedals() ==null  && currentUser.getMedals() != null){
			newUser.setMedals(currentUser.getMedals());
		}
		if(newUser.getPic() ==null  && currentUser.getPic() != null){
			newUser.setPic(currentUser.getPic());
		}
		if(newUser.getProperty_id() ==null  && currentUser.getProperty_id() != null){
			newUser.setProperty_id(currentUser.getProperty_id());
		}
		if(newUser.getNick_name() ==null  && currentUser.getNick_name() != null){
			newUser.setNick_name(currentUser.getNick_name());
		}
		if(newUser.getR_key() ==null  && currentUser.getR_key() != null){
			newUser.setR_key(currentUser.getR_key());
		}
		if(newUser.getTag() ==null  && currentUser.getTag() != null){
			newUser.setTag(currentUser.getTag());
		}
		// Numeric fields treat 0 as missing instead of null: a community_status of 0 with a stored
		// 2 becomes 2.
		if(newUser.getCommunity_status() ==0  && currentUser.getCommunity_status() != 0){
			newUser.setCommunity_status(currentUser.getCommunity_status());
		}
		if(newUser.getIs_servant() ==0  && currentUser.getIs_servant() != 0){
			newUser.setIs_servant(currentUser.getIs_servant());
		}
		if(newUser.getServer_count() ==0  && currentUser.getServer_count() != 0){
			newUser.setServer_count(currentUser.getServer_count());
		}
		if(newUser.getRank_star() ==0.0f  && currentUser.getRank_star() != 0.0f){
			newUser.setRank_star(currentUser.getRank_star());
		}
		return newUser;
	}
	/**
	 * 获取当前用户ID
	 * 
	 * @return
	 */
	public String getCurrentUserId() {
		UserProfile up = getCurrentUser();
		return up == null ? "" : up.getUser_id();
	}
	
	/**
	 * 获取当前用户社区ID(切换社区的时候会动态刷新社区ID)
	 * 
	 * @return
	 */
	public String getCurrentCommunityId() {
		UserProfile up = getCurrentUser();
		return up == null ? "" : up.getCommunity_id();
	}

	/**
	 * 判断当前用户是否是物业用户
	 * 
	 * @return
	 */
	public boolean isServant() {
		UserProfile up = getCurrentUser();
		if (up != null) {
			// Only the value 1 counts as servant; any other value, such as 2, returns false.
			return up.getIs_servant() == 1 ? true : false;
		} else {
			return false;
		}
	}

	public void validateUserShop() throws CsqException {
		if (currentUser == null) {
			currentUser = getCurrentUser();
		}
		String nonce = UUID.randomUUID().toString();
		// Needs a current user, because its r_key is the salt and its id and community id are
		// sent; the service's result is not returned.
		StringBuilder sb = new StringBuilder(currentUser.getR_key());
		sb.append(currentUser.getUser_id()).append(nonce);
		String signature = Md5Util.md5(sb.toString());
		userApi.userValidShop(currentUser.getUser_id(), nonce, signature, currentUser.getCommunity_id());
	}

	/**
	 * getUserId, getAccountId and getSessionKey all return the current user id.
	 */
	public String getUserId() {
		return getCurrentUserId();
	}

	public String getAccountId() {
		return getCurrentUserId();
	}

	public String getSessionKey() {
		return getCurrentUserId();
	}

	public String getCommunityId() {
		return getCurrentCommunityId();
	}

	public UserProfile getUserInfo() {
		return getCurrentUser();
	}

	public boolean sendComplaint(String userId, String orderId, String content, List<String> tags, int type) throws CsqException {
		return submitAdvice(userId, orderId, content, tags, type);
	}

	public boolean submitRegistration(String userId, String idCard, String otherInfo, String communityId, String spaceId)
			throws CsqException {
		return authenticateResident(userId, idCard, otherInfo, communityId, spaceId);
	}
}
