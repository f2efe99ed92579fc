/*
 * Fetches notices for a user and community one page at a time. The cache calls take no page, so
 * they read and save a single list per user and community.
 */
package com.brarivia.model.notice;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 物业公告接口
 */
public interface RecentlyNoticeApi {

    List<RecentlyNotice> getRecentlyNoticesByUserIdAndCommunityId(String uid, String cid, int page, int size)
            throws CsqException;

    List<RecentlyNotice> getRecentlyNoticesByUserIdAndCommunityIdFromCache(String uid, String cid);

    void saveRecentlyNotice2Cache(String uid, String cid, List<RecentlyNotice> notices);
}
