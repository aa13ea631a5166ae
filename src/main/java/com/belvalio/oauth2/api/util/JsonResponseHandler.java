/*
 * Builds a response handler for any class: the anonymous BaseHandler maps the result string to
 * clazz with JsonMapper. All three provider APIs use it for user info, and WxAPI also for its
 * token.
 */
package com.belvalio.oauth2.api.util;

import com.belvalio.common.utils.JsonMapper;

import org.apache.http.client.ResponseHandler;

/**
 * json返回结果处理
 */
public class JsonResponseHandler<T> {

	public static <T> ResponseHandler<T> buildHandler(Class<T> clazz) {
		return new BaseHandler<T>() {
			@Override
			protected T doHandler(String result) {
				return JsonMapper.fromJson(result, clazz);
			}
		};
	}
}
