package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.yellowpage.YellowPage;
import com.brarivia.model.yellowpage.YellowPageApi;

import java.util.List;

public class YellowPageBiz {
	private YellowPageApi yellowPageApi;

	@SuppressWarnings("deprecation")
	public YellowPageBiz() {
		super();
		yellowPageApi = (YellowPageApi) CsqManger.getInstance()
				.getComponent(Type.YELLOWPAGECOM);
	}

	/**
	 * 获取缓存中的黄页
	 * 
	 * @param userId
	 * @param communityId
	 * 
	 * @return
	 */
	public List<YellowPage> getCachedYellowPages(String userId,
			String communityId) {
		return yellowPageApi.getYeallowPagesByUserIdAndCommunityIdFromCache(
				userId, communityId);
	}

	/**
	 * 获取黄页
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 * @throws CsqException
	 */
	public List<YellowPage> fetchYellowPages(String userId, String communityId,
			int page, int pageSize) throws CsqException {
		List<YellowPage> yellowPageList = yellowPageApi
				.getYeallowPagesByUserIdAndCommunityId(userId, communityId,
						page, pageSize);
		// The list is cached even when it is null, and page and pageSize are not part of the
		// cache key.
		yellowPageApi.saveYellowPages2Cache(userId, communityId,
				yellowPageList);
		return yellowPageList;
	}

}
