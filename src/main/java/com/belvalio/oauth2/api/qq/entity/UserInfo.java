/*
 * Read-only QQ profile fields with no setters. The names follow the provider's data, hence
 * figureurl_2 with its underscore.
 */
package com.belvalio.oauth2.api.qq.entity;

/**
 * QQ用户信息
 */
public class UserInfo {

	private String nickname;
	private String gender;
	private String province;
	private String city;
	private String figureurl_2;

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getFigureurl_2() {
		return figureurl_2;
	}
}
