package com.brarivia.communcation;

import com.brarivia.model.service.ServiceType;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson reads the List<ServiceType> type argument. The stored field plays no part.
 */
class ServiceTypeListToken extends TypeToken<List<ServiceType>> {
    ServiceTypeListToken(ServiceComImpl serviceComImpl) {
        this.serviceComImpl = serviceComImpl;
    }

    final ServiceComImpl serviceComImpl;
}
