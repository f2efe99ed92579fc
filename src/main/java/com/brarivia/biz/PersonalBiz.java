package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.personal.PersonalSpaceApi;
import com.brarivia.model.space.SpaceDao;

import java.util.ArrayList;
import java.util.List;

/**
 *个人空间业务处理类
 */
public class PersonalBiz {

	private PersonalSpaceApi personalSpaceApi;
	private SpaceDao spaceDao;

	public PersonalBiz() {
		super();
		CsqManger csq = CsqManger.getInstance();
		personalSpaceApi = (PersonalSpaceApi) csq.getComponent(Type.PERSONALSPACECOM);
		spaceDao = (SpaceDao) csq.getComponent(Type.SPACEDAO);
	}

	/**
	 * 保存空间地址到服务器
	 * @param userId
	 * @param communityId
	 * @param isStandardCommunity
	 * @param space
	 * @return
	 * @throws CsqException
	 */
	public PersonnalSpace sendSpace(String userId, String communityId, int isStandardCommunity, String space) throws CsqException {
		return personalSpaceApi.sendSpace2Server(userId, communityId, isStandardCommunity, space);
	}

	/**
	 * 搜索小区地址
	 * @param type (0:根据用户的地理位置查找小区；1:通过搜索框查找小区)
	 * @param lat
	 * @param lng
	 * @param keyword
	 * @return
	 * @throws CsqException
	 */
	public List<PersonnalSpace> searchCommunities(int type, double lat, double lng, String keyword) throws CsqException {
		return personalSpaceApi.getCommunitiesByLocationOrKeyword(type, lat, lng, keyword);
	}
	
	/**
	 * 获取缓存中的地址列表
	 * @param userId
	 * @return
	 */
	public List<PersonnalSpace> getCachedSpaces(String userId){
		return spaceDao.getCacheSpaces(userId);
	}

	/**
	 *  获取小区地址
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 */
	public List<PersonnalSpace> fetchSpaces(String userId, String communityId) {
		// Any failure, including a runtime exception, falls back to the cached spaces instead of
		// throwing. The cache lookup uses only userId, not communityId.
		try {
			List<PersonnalSpace> personnalSpaceList = personalSpaceApi.getSpacesByUserIdAndCommunityId(userId, communityId);
			// An empty or null result does not clear the cache, so older cached spaces are kept.
			if (personnalSpaceList != null && !personnalSpaceList.isEmpty()) {
				// The cache gets its own copy of the list, so later changes by the caller do not
				// reach it.
				spaceDao.saveSpaces(userId, communityId, new ArrayList<PersonnalSpace>(personnalSpaceList));
			}
			return personnalSpaceList;
			
		} catch (Exception e) {
			return getCachedSpaces(userId);
		}
	}
	
	/**
	 * 获取地址信息（住宅，车位，写字楼）
	 * @param userId
	 * @param communityId
	 * @param spaceType
	 * @param parentId
	 * @return
	 * @throws CsqException
	 */
	public List<PersonnalSpace> getChildSpaceIds(String userId, String communityId, String spaceType, String parentId) throws CsqException {
		return personalSpaceApi.getChildSpaceIdByParentId(userId, communityId, spaceType, parentId);
	}
	
	/**
	 * 设置默认地址
	 * @param userId
	 * @param spaceId
	 * @return
	 * @throws CsqException
	 */
	public boolean setDefaultAddress(String userId, String spaceId) throws CsqException {
		return personalSpaceApi.defaultAddressSet(userId, spaceId);
	}
}
