package com.brarivia.model.service;

import java.util.List;

/**
 * The service list of a community with the user's fee and order counts; cached as JSON, so the
 * field names are the keys.
 */
public class ServiceTypeResult {

	/**
	 * Arrears_Fee and Processing_Count have setters only; they are read back solely through the
	 * JSON written from these fields.
	 */
	private List<ServiceType> Service_type;
	private double Arrears_Fee;
	private int Processing_Count;

	public List<ServiceType> getService_type() {
		return Service_type;
	}

	public void setService_type(List<ServiceType> service_type) {
		Service_type = service_type;
	}

	public void setArrears_Fee(double arrears_Fee) {
		Arrears_Fee = arrears_Fee;
	}

	public void setProcessing_Count(int processing_Count) {
		Processing_Count = processing_Count;
	}
}
