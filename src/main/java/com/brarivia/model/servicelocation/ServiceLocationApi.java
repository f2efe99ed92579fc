/*
 * Declares the service-address operations. The methods that reach the server declare CsqException,
 * while the two cache methods store and read a user's address list without it.
 */
package com.brarivia.model.servicelocation;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 服务地址服务端接口
 */
public interface ServiceLocationApi {

	List<ServiceLocation> getServiceLocationByUserId(String userId) throws CsqException;

	void saveServicelocation2Cache(String userId, List<ServiceLocation> serviceLocationList);

	List<ServiceLocation> getServiceLocationFromCache(String userId);

	boolean applyServiceAndLocation(String userId, ServiceLocation serviceLocation) throws CsqException;

	boolean changeServiceItem(String userId, String serviceLocationId, String serviceId, int type)
			throws CsqException;

	/**
	 * Takes the user's whole location list rather than a single location.
	 */
	boolean switchServiceLocation(String userId, List<ServiceLocation> serviceLocationList)
			throws CsqException;
}
