/*
 * Loads recent notices for a user and community through the notice component and caches the first
 * page, which getCachedRecentlyNotices reads back.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.model.notice.RecentlyNoticeApi;

import java.util.List;

public class RecentlyNoticeBiz {

	private RecentlyNoticeApi recentlyNoticeApi;
	@SuppressWarnings("deprecation")
	public RecentlyNoticeBiz() {
		super();
		recentlyNoticeApi = (RecentlyNoticeApi) CsqManger.getInstance().getComponent(Type.RECENTLYNOTICECOM);
	}
	
	public List<RecentlyNotice> getCachedRecentlyNotices(String userId, String communityId){
		return recentlyNoticeApi.getRecentlyNoticesByUserIdAndCommunityIdFromCache(userId, communityId);
	}
	
	/**
	 * Only start equal to 1 is treated as the first page for caching.
	 */
	public List<RecentlyNotice> fetchRecentlyNotices(String userId, String communityId, int start, int pageSize) throws CsqException {
		List<RecentlyNotice> recentlyNoticeList = recentlyNoticeApi.getRecentlyNoticesByUserIdAndCommunityId(userId, communityId, start, pageSize);
		// Only the first page is cached, as the cache key does not include start or pageSize.
		if (start == 1) {
			// The result is passed to the cache with no null or empty check.
			recentlyNoticeApi.saveRecentlyNotice2Cache(userId, communityId, recentlyNoticeList);
		}
		return recentlyNoticeList;
	}

}
