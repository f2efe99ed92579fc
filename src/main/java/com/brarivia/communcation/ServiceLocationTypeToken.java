package com.brarivia.communcation;

import com.brarivia.model.servicelocation.ServiceLocation;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson reads the List<ServiceLocation> type argument. The stored field plays no part.
 */
class ServiceLocationTypeToken extends TypeToken<List<ServiceLocation>> {
    ServiceLocationTypeToken(ServiceLocationComImpl serviceLocationComImpl) {
        this.serviceLocationComImpl = serviceLocationComImpl;
    }

    final ServiceLocationComImpl serviceLocationComImpl;
}
