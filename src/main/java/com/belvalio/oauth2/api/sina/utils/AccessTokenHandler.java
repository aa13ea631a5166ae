/*
 * Turns the string passed to doHandler into an AccessToken via JsonMapper; SinaAPI hands an
 * instance to LocalHttpClient.execute for its token exchange.
 */
package com.belvalio.oauth2.api.sina.utils;

import com.belvalio.common.utils.JsonMapper;
import com.belvalio.oauth2.api.sina.entity.AccessToken;
import com.belvalio.oauth2.api.util.BaseHandler;

/**
 * 解析accessToken
 */
public class AccessTokenHandler extends BaseHandler<AccessToken> {

	@Override
	protected AccessToken doHandler(String result) {
		return JsonMapper.fromJson(result, AccessToken.class);
	}

}
