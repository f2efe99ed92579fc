/*
 * Home page data from the server or the local cache, keyed by user id and community id. Only the
 * server fetch throws CsqException.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

/**
 * 首页信息接口
 */
public interface HomePageApi {

    HomePageInfo getHomePageInfo(String uid, String cid) throws CsqException;

    HomePageInfo getHomePageInfoFromCache(String uid, String cid);

    void saveHomePageInfo2Cache(String uid, String cid, HomePageInfo homePageInfo);
}
