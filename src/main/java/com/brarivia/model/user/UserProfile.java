/*
 * The signed-in user's profile: identity, current community and space, status flags and
 * credentials, passed through UserApi and UserDao. LoginActivity counts a returned profile with a
 * non-empty User_id as a successful login.
 */
package com.brarivia.model.user;

import com.brarivia.model.base.BaseModel;

/**
 * 用户信息
 */
public class UserProfile extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * When this is null or empty, LoginActivity treats the login as incomplete and stays on the
	 * login screen.
	 */
	private String User_id;
	private String Community_id;
	private String Community_name;
	private String Property_id;
	/**
	 * Holds the password text as given; this class only gets and sets it.
	 */
	private String Pwd;
	private String User_name;
	private String Tag;
	private String Pic;
	private String R_key;
	/**
	 * Space_id and Space_name mirror the same-named fields of Space and identify the user's
	 * current space.
	 */
	private String Space_id;
	private String Space_name;
	/**
	 * As in Space, the community validity flag is a String, while the address and community status
	 * fields below are ints.
	 */
	private String Community_valid_status;
	private int Address_valid_status;
	private int Community_status;
	private int Is_servant;

	public String getUser_id() {
		return User_id;
	}

	public String getCommunity_id() {
		return Community_id;
	}

	public String getCommunity_name() {
		return Community_name;
	}

	public String getProperty_id() {
		return Property_id;
	}

	public String getPwd() {
		return Pwd;
	}

	public String getUser_name() {
		return User_name;
	}

	public String getTag() {
		return Tag;
	}

	public String getPic() {
		return Pic;
	}

	public String getR_key() {
		return R_key;
	}

	public String getSpace_id() {
		return Space_id;
	}

	public String getSpace_name() {
		return Space_name;
	}

	public String getCommunity_valid_status() {
		return Community_valid_status;
	}

	public int getAddress_valid_status() {
		return Address_valid_status;
	}

	public int getCommunity_status() {
		return Community_status;
	}

	public int getIs_servant() {
		return Is_servant;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public void setCommunity_id(String community_id) {
		Community_id = community_id;
	}

	public void setCommunity_name(String community_name) {
		Community_name = community_name;
	}

	public void setProperty_id(String property_id) {
		Property_id = property_id;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public void setUser_name(String user_name) {
		User_name = user_name;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setR_key(String r_key) {
		R_key = r_key;
	}

	public void setSpace_id(String space_id) {
		Space_id = space_id;
	}

	public void setSpace_name(String space_name) {
		Space_name = space_name;
	}

	public void setCommunity_valid_status(String community_valid_status) {
		Community_valid_status = community_valid_status;
	}

	public void setAddress_valid_status(int address_valid_status) {
		Address_valid_status = address_valid_status;
	}

	public void setCommunity_status(int community_status) {
		Community_status = community_status;
	}

	public void setIs_servant(int is_servant) {
		Is_servant = is_servant;
	}
}
