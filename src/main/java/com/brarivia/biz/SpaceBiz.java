/*
 * Loads spaces for a user and community from the space component. Non-empty results are saved
 * through the space DAO, and when the load throws, the DAO's cached list is used instead.
 */
package com.brarivia.biz;

import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.space.Space;
import com.brarivia.model.space.SpaceApi;
import com.brarivia.model.space.SpaceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页地址信息业务类
 */
public class SpaceBiz {

	private SpaceApi spaceApi;
	private SpaceDao spaceDao;

	public SpaceBiz() {
		super();
		CsqManger csq = CsqManger.getInstance();
		spaceApi = (SpaceApi) csq.getComponent(Type.SPACECOM);
		spaceDao = (SpaceDao) csq.getComponent(Type.SPACEDAO);
	}

	/**
	 *  获取小区地址
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Space> fetchSpaces(String userId, String communityId) {
		// Left raw so that both the network list and the DAO's List<PersonnalSpace> can be
		// assigned before being copied into a List<Space>; that copy is unchecked per element.
		List spaceList;
		try {
			spaceList = spaceApi.getSpacesByUserIdAndCommunityId(userId, communityId);
			if (spaceList != null && !spaceList.isEmpty()) {
				spaceDao.saveSpaces(userId, communityId, new ArrayList(spaceList));
			}
		} catch (Exception e) {
			spaceList = getCachedSpaces(userId, communityId);
		}
		// A null list is returned as null; otherwise a new list is returned.
		return spaceList == null ? null : new ArrayList<Space>(spaceList);

	}
	
	/**
	 * 获取缓存地址列表
	 * @param userId
	 * @param communityId
	 * @return
	 */
	public List<PersonnalSpace> getCachedSpaces(String userId, String communityId) {
		return spaceDao.getCacheSpaces(userId, communityId);
	}


}
