/*
 * Parses a QQ token response in query-string form and returns its access_token value. Returns null
 * when no such pair exists.
 */
package com.belvalio.oauth2.api.qq.utils;

import com.belvalio.oauth2.api.qq.entity.AccessToken;
import com.belvalio.oauth2.api.util.BaseHandler;

/**
 * 解析QQ的accessToken：access_token=..&expires_in=..&refresh_token=..
 */
public class AccessTokenHandler extends BaseHandler<AccessToken> {

	@Override
	protected AccessToken doHandler(String result) {
		// Only the first access_token pair counts. Other pairs, such as expires_in and
		// refresh_token, are ignored.
		for (String pair : result.trim().split("&")) {
			if (pair.startsWith("access_token=")) {
				AccessToken token = new AccessToken();
				token.setAccessToken(pair.substring("access_token=".length()));
				return token;
			}
		}
		return null;
	}
}
