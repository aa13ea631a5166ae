/*
 * WeChat profile fields with getters only. sex is an Integer here, while the QQ and Sina classes
 * hold gender as a string.
 */
package com.belvalio.oauth2.api.wx.entity;

/**
 * 微信用户信息
 */
public class UserInfo {

	private String nickname;
	private Integer sex;
	private String province;
	private String city;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public Integer getSex() {
		return sex;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
