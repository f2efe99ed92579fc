/*
 * A Serializable bean for a user's public profile: phone, nickname, avatar, medal list, star
 * rating and served count. Each field has a plain getter and setter with no checks.
 */
package com.brarivia.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * 用户基本信息（用户与事项共用）
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Mobile;
	private String Nick_name;
	private String Avatar;
	private List<String> Medals;
	private float Rank_star;
	private int Server_count;

	public String getMobile() {
		return Mobile;
	}

	public String getNick_name() {
		return Nick_name;
	}

	public String getAvatar() {
		return Avatar;
	}

	public List<String> getMedals() {
		return Medals;
	}

	public float getRank_star() {
		return Rank_star;
	}

	public int getServer_count() {
		return Server_count;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setNick_name(String nick_name) {
		Nick_name = nick_name;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show here.
	 */
	public void setMedals(List<String> medals) {
		Medals = medals;
	}

	public void setRank_star(float rank_star) {
		Rank_star = rank_star;
	}

	public void setServer_count(int server_count) {
		Server_count = server_count;
	}
}
