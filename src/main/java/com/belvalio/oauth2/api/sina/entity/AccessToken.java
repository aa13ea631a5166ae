/*
 * Read-only Sina Weibo token fields, access token and uid, named after the provider's keys.
 */
package com.belvalio.oauth2.api.sina.entity;

/**
 * 新浪微博AccessToken
 */
public class AccessToken {

	private String access_token;
	private String uid;

	public String getAccess_token() {
		return access_token;
	}

	public String getUid() {
		return uid;
	}
}
