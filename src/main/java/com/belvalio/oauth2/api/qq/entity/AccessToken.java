/*
 * Holds the access token that AccessTokenHandler parses from a QQ token response.
 */
package com.belvalio.oauth2.api.qq.entity;

/**
 * QQ AccessToken
 */
public class AccessToken {

	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
