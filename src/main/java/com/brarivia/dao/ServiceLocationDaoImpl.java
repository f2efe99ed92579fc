/*
 * Service-location lookup and saving by space and user; findLocations always returns null and
 * saveLocations always returns false, without any database access.
 */
package com.brarivia.dao;

import com.brarivia.model.servicelocation.ServiceLocation;

import java.util.List;

public class ServiceLocationDaoImpl extends BaseDao{

	public List<ServiceLocation> findLocations(String spaceId,String userId){
		return null;
	}
	
	public boolean saveLocations(List<ServiceLocation> locations,String spaceId){
		return false;
	}
}
