/*
 * A service address with its coordinates, a default flag and the service items offered there. It
 * is Serializable, so the field layout and serialVersionUID together decide whether previously
 * serialized copies still read back.
 */
package com.brarivia.model.servicelocation;

import com.brarivia.model.service.ServiceType;

import java.io.Serializable;
import java.util.List;

/**
 * 服务地址及该地址下的服务项目
 */
public class ServiceLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so this field is filled only by deserialization or reflection.
	 */
	private String Location_id;
	private String Desc;
	private double Lat;
	private double Lng;
	// 1:默认服务地址 2:非默认
	private int Is_default_location;
	private List<ServiceType> Service;

	public String getLocation_id() {
		return Location_id;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

	public int getIs_default_location() {
		return Is_default_location;
	}

	public void setIs_default_location(int is_default_location) {
		Is_default_location = is_default_location;
	}

	public List<ServiceType> getService() {
		return Service;
	}

	public void setService(List<ServiceType> service) {
		Service = service;
	}
}
