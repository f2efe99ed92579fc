package com.brarivia.model.service;

import java.io.Serializable;

/**
 * 服务类别; field names are the JSON keys it is filled from. A non-empty Service_url names the
 * address that lists its sub-services.
 */
public class ServiceType implements Serializable {

	/**
	 * Serializable because it travels as the "SERVICETYPE" Intent extra; the id is kept fixed so
	 * that extra still reads back.
	 */
	private static final long serialVersionUID = 1L;

	private String Service_id;
	private String Service_name;
	private String Service_pic;
	private String Service_url;

	public String getService_id() {
		return Service_id;
	}

	public String getService_name() {
		return Service_name;
	}

	public String getService_pic() {
		return Service_pic;
	}

	public String getService_url() {
		return Service_url;
	}

	public void setService_id(String service_id) {
		Service_id = service_id;
	}

	public void setService_name(String service_name) {
		Service_name = service_name;
	}

	/**
	 * Equality uses Service_id only. Name, picture and url are ignored, and two types with null
	 * ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ServiceType)) {
			return false;
		}
		String id = ((ServiceType) o).Service_id;
		return Service_id == null ? id == null : Service_id.equals(id);
	}

	@Override
	public int hashCode() {
		// Matches equals, so hash-based collections find the same type by its id.
		return Service_id == null ? 0 : Service_id.hashCode();
	}
}
