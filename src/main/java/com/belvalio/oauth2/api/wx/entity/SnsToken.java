/*
 * WeChat web authorization token fields: access token, openid and unionid. They are named as in
 * the provider's reply and have getters only.
 */
package com.belvalio.oauth2.api.wx.entity;

/**
 * 微信网页授权AccessToken
 */
public class SnsToken {

	private String access_token;
	private String openid;
	private String unionid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUnionid() {
		return unionid;
	}
}
