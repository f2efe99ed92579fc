/*
 * A user's space record inside a community, with coordinates, default and standard-community flags
 * and validity statuses. Every field has a getter and a setter, and SpaceDao saves and updates
 * these objects.
 */
package com.brarivia.model.space;

import java.io.Serializable;

/**
 * 空间地址（小区下的楼栋、单元、房间等）
 */
public class Space implements Serializable {

	/**
	 * Serialized copies read back only while this value stays fixed and the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String Space_id;
	private String Space_name;
	private String Space_type;
	private String User_id;
	private String Community_id;
	/**
	 * Coordinates are kept as strings here, unlike the double Lat and Lng of ServiceLocation, so
	 * callers must parse them before any arithmetic.
	 */
	private String Lat;
	private String Lng;
	/**
	 * Community validity is a String, while Address_valid_status and Community_status below are
	 * ints, so compare each in its own type.
	 */
	private String Community_valid_status;
	// 1:默认地址 2:非默认
	private int Is_default_space;
	// 1:标准小区 2:非标准小区
	private int Is_standard_community;
	private int Community_status;
	private int Address_valid_status;

	public String getSpace_id() {
		return Space_id;
	}

	public void setSpace_id(String space_id) {
		Space_id = space_id;
	}

	public String getSpace_name() {
		return Space_name;
	}

	public void setSpace_name(String space_name) {
		Space_name = space_name;
	}

	public String getSpace_type() {
		return Space_type;
	}

	public void setSpace_type(String space_type) {
		Space_type = space_type;
	}

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getCommunity_id() {
		return Community_id;
	}

	public void setCommunity_id(String community_id) {
		Community_id = community_id;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getCommunity_valid_status() {
		return Community_valid_status;
	}

	public void setCommunity_valid_status(String community_valid_status) {
		Community_valid_status = community_valid_status;
	}

	public int getIs_default_space() {
		return Is_default_space;
	}

	public void setIs_default_space(int is_default_space) {
		Is_default_space = is_default_space;
	}

	public int getIs_standard_community() {
		return Is_standard_community;
	}

	public void setIs_standard_community(int is_standard_community) {
		Is_standard_community = is_standard_community;
	}

	public int getCommunity_status() {
		return Community_status;
	}

	public void setCommunity_status(int community_status) {
		Community_status = community_status;
	}

	public int getAddress_valid_status() {
		return Address_valid_status;
	}

	public void setAddress_valid_status(int address_valid_status) {
		Address_valid_status = address_valid_status;
	}
}
