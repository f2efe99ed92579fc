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
		List spaceList;
		try {
			// The raw list type lets a failure fall back to PersonnalSpace cache entries. The
			// result is then re-wrapped as List<Space>.
			spaceList = spaceApi.getSpacesByUserIdAndCommunityId(userId, communityId);
			if (spaceList != null && !spaceList.isEmpty()) {
				spaceDao.saveSpaces(userId, communityId, new ArrayList(spaceList));
			}
		} catch (Exception e) {
			// communityId is passed as the pass_r_key argument of the cache lookup.
			spaceList = getCachedSpaces(userId, communityId);
		}
		// The elements are not converted, so cached PersonnalSpace objects come back typed as
		// Space.
		return spaceList == null ? null : new ArrayList<Space>(spaceList);

	}
	
	/**
	 * 获取缓存地址列表
	 * @param userId
	 * @param pass_r_key
	 * @return
	 */
	public List<PersonnalSpace> getCachedSpaces(String userId, String pass_r_key) {
		return spaceDao.getCacheSpaces(userId, pass_r_key);
	}


}
