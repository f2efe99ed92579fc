/*
 * Captures the generic type List<ServiceType> so Gson can read service type lists, keeping the
 * creating HomePageComImpl in a field.
 */
package com.brarivia.communcation;

import com.brarivia.model.service.ServiceType;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HomePageServiceTypeToken extends TypeToken<List<ServiceType>> {
	
	HomePageServiceTypeToken(HomePageComImpl homePageComImpl) {
		this.homePageComImpl = homePageComImpl;
	}

	final HomePageComImpl homePageComImpl;
}
