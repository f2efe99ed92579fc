/*
 * A Space that also carries a community name and an address. In the address list, the community
 * name is the row title.
 */
package com.brarivia.model.personal;

import com.brarivia.model.space.Space;

/**
 * 个人空间地址，也用作小区搜索结果
 */
public class PersonnalSpace extends Space {

	private static final long serialVersionUID = 1L;

	private String Community_name;
	private String Address;

	public String getCommunity_name() {
		return Community_name;
	}

	public void setCommunity_name(String community_name) {
		Community_name = community_name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
