/*
 * Fetches service lists through the service component at three scopes: all of a user's services,
 * one community's services, and the child services of one parent. Each non-null result is saved
 * through saveMyService2Cache. A null result skips the cache write, so whatever was cached before
 * is not touched.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.service.ServiceTypeResult;
import com.brarivia.model.service.ServiceApi;

/**
 *增值服务
 */
public class ServiceBiz{
	private ServiceApi serviceApi;
	@SuppressWarnings("deprecation")
	public ServiceBiz() {
		super();
		serviceApi = (ServiceApi) CsqManger.getInstance().getComponent(Type.SERVICECOM);
	}
	/**
	 * 根据用户Id获取该用户下的所欲服务
	 * 
	 * @param userId
	 * @return
	 * @throws CsqException
	 */
	public ServiceTypeResult fetchAllServiceInfo(String userId) throws CsqException {
		ServiceTypeResult serviceResult = serviceApi.getALLServiceInfoByUserId(userId);
		if (serviceResult != null) {
			// The literal "all" is passed where fetchServiceInfo passes a community id.
			serviceApi.saveMyService2Cache(userId, "all", serviceResult);
		}
		return serviceResult;
	}
	
	
	/**
	 * 根据用户ID和社区ID获取该社区下的所有的服务
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 * @throws CsqException
	 */
	public ServiceTypeResult fetchServiceInfo(String userId, String communityId) throws CsqException {
		ServiceTypeResult serviceResult = serviceApi.getServiceInfoByUserIdAndCommunityId(userId, communityId);
		if (serviceResult != null) {
			serviceApi.saveMyService2Cache(userId, communityId, serviceResult);
		}
		return serviceResult;
	}

	/**
	 * 根据用户ID和社区ID获取该社区下的某个服务的所有子服务
	 * 
	 * @param userId
	 * @param communityId
	 * @param parentServerType
	 * @return
	 * @throws CsqException
	 */
	public ServiceTypeResult fetchServiceInfoByParentType(String userId, String communityId, ServiceType parentServerType) throws CsqException {
		ServiceTypeResult serviceResult = serviceApi.getServiceInfoByParentServiceType(userId, communityId, parentServerType);
		if (serviceResult != null) {
			// parentServerType is dereferenced here, so it must be non-null whenever the service
			// returns a result; its name and id go to an overload that also takes them.
			serviceApi.saveMyService2Cache(userId, communityId, 
					serviceResult, parentServerType.getService_name(), parentServerType.getService_id());
		}
		return serviceResult;
	}
	
	/**
	 * 获取缓存中的服务信息
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 */
	public ServiceTypeResult getCachedServiceInfo(String userId, String communityId) {
		// Cache-only read that takes the same user and community arguments as fetchServiceInfo.
		return serviceApi.getServiceInfoByUserIdAndCommunityIdFromCache(userId, communityId);
	}

	
}
