/*
 * Read-only Sina Weibo profile fields with no setters. Names such as screen_name and
 * profile_image_url follow the provider's keys.
 */
package com.belvalio.oauth2.api.sina.entity;

/**
 * 新浪微博用户信息
 */
public class UserInfo {

	private String screen_name;
	private String gender;
	private String province;
	private String city;
	private String profile_image_url;

	public String getScreen_name() {
		return screen_name;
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

	public String getProfile_image_url() {
		return profile_image_url;
	}
}
