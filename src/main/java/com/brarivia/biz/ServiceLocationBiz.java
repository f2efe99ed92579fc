/*
 * Manages a user's service locations through the service location component. fetchServiceLocations
 * loads and caches them, and getCachedServiceLocations reads the cache. The apply, change and
 * switch methods forward to the component and return its boolean.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.model.servicelocation.ServiceLocationApi;

import java.util.List;

public class ServiceLocationBiz {
	
	private ServiceLocationApi serviceLocationApi;
	@SuppressWarnings("deprecation")
	public ServiceLocationBiz() {
		super();
		serviceLocationApi = (ServiceLocationApi) CsqManger.getInstance().getComponent(Type.SERVICELOCATIONCOM);
	}
	
	public List<ServiceLocation> fetchServiceLocations(String userId)throws CsqException {
		List<ServiceLocation> serviceLocationList = serviceLocationApi.getServiceLocationByUserId(userId);
		// Any non-null list is saved, empty ones included, whereas ReasonTagBiz skips empty lists.
		if (serviceLocationList != null) {
			serviceLocationApi.saveServicelocation2Cache(userId, serviceLocationList);
		}
		return serviceLocationList;
	}
	
	public boolean applyService(String userId, ServiceLocation location)throws CsqException {
		return serviceLocationApi.applyServiceAndLocation(userId, location);
	}
	
	public boolean changeServiceItem(String userId, String serviceLocationId, String serviceId, int type)throws CsqException {
		return serviceLocationApi.changeServiceItem(userId, serviceLocationId, serviceId, type);
	}
	
	/**
	 * The whole list is passed at once, and nothing is reloaded or recached afterwards, so call
	 * fetchServiceLocations to refresh the cache.
	 */
	public boolean switchServiceLocation(String userId, List<ServiceLocation> serviceLocationManageList)throws CsqException {
		return serviceLocationApi.switchServiceLocation(userId, serviceLocationManageList);
	}
	
	public List<ServiceLocation> getCachedServiceLocations(String userId) {
		return serviceLocationApi.getServiceLocationFromCache(userId);
	}

}
