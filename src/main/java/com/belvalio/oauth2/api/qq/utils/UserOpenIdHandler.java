/*
 * Pulls the openid out of QQ's callback-wrapped JSON reply.
 */
package com.belvalio.oauth2.api.qq.utils;

import com.belvalio.common.utils.JsonMapper;
import com.belvalio.oauth2.api.util.BaseHandler;

import java.util.Map;

/**
 * 解析QQ的openid：callback( {"client_id":"..","openid":".."} );
 */
public class UserOpenIdHandler extends BaseHandler<String> {

	@Override
	protected String doHandler(String result) {
		// Cutting from the first { to the last } drops the callback( wrapper. A body with no
		// braces makes substring throw.
		Map<?, ?> map = JsonMapper.fromJson(result.substring(result.indexOf('{'), result.lastIndexOf('}') + 1), Map.class);
		return map == null ? null : (String) map.get("openid");
	}
}
