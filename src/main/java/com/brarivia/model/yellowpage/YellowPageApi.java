/*
 * Fetches a community's directory entries from the server one page at a time and keeps a cached
 * copy for each user and community.
 */
package com.brarivia.model.yellowpage;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 黄页接口
 */
public interface YellowPageApi {

    List<YellowPage> getYeallowPagesByUserIdAndCommunityId(String userId, String communityId, int page,
            int pageSize) throws CsqException;

    List<YellowPage> getYeallowPagesByUserIdAndCommunityIdFromCache(String userId, String communityId);

    void saveYellowPages2Cache(String userId, String communityId, List<YellowPage> yellowPages);
}
