/*
 * Service lists fetched for a user, for a user in a community, or under a parent service type,
 * each with a matching cache read. Saves store a result by user and community, optionally narrowed
 * by extra string params. The varargs cache read takes the same params, while the varargs save
 * takes them after the result.
 */
package com.brarivia.model.service;

import com.brarivia.exception.CsqException;

/**
 * 服务接口: fetches throw CsqException, cache reads return null when nothing is cached.
 */
public interface ServiceApi {

	ServiceTypeResult getALLServiceInfoByUserId(String userId) throws CsqException;

	ServiceTypeResult getALLServiceInfoByUserIdFromCache(String userId);

	ServiceTypeResult getServiceInfoByUserIdAndCommunityId(String userId, String communityId)
			throws CsqException;

	ServiceTypeResult getServiceInfoByUserIdAndCommunityIdFromCache(String userId, String communityId);

	ServiceTypeResult getServiceInfoByUserIdAndCommunityIdFromCache(String userId, String communityId,
			String... params);

	ServiceTypeResult getServiceInfoByParentServiceType(String userId, String communityId,
			ServiceType serviceType) throws CsqException;

	ServiceTypeResult getServiceInfoByParentServiceTypeFromCache(String userId, String communityId,
			ServiceType serviceType);

	void saveMyService2Cache(String userId, String communityId, ServiceTypeResult result);

	void saveMyService2Cache(String userId, String communityId, ServiceTypeResult result,
			String... params);
}
