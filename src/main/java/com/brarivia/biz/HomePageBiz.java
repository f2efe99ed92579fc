/*
 * Fetches home page info through the home page component, copies it into that component's cache,
 * and offers a separate cache-only read.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.homepage.HomePageApi;
import com.brarivia.model.homepage.HomePageInfo;

public class HomePageBiz {
	private HomePageApi  homePageApi;

	@SuppressWarnings("deprecation")
	public HomePageBiz() {
		super();
		homePageApi = (HomePageApi) CsqManger.getInstance().getComponent(Type.HOMEPAGECOM);
	}

	/**
	 * 获取首页信息
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 * @throws CsqException
	 */
	public HomePageInfo fetchHomePageInfo(String userId, String communityId) throws CsqException {
		HomePageInfo hpInfo = homePageApi.getHomePageInfo(userId, communityId);
		// Saved on every fetch that returns, including a null result; if getHomePageInfo throws,
		// nothing is cached.
		homePageApi.saveHomePageInfo2Cache(userId, communityId, hpInfo);
		return hpInfo;
	}

	/**
	 * 获取缓存中的首页信息
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 */
	public HomePageInfo getCachedHomePageInfo(String userId, String communityId) {
		// No network call is made here.
		return homePageApi.getHomePageInfoFromCache(userId, communityId);
	}
}
