/*
 * Base response handler for provider HTTP calls. A 200 response has its body read as UTF-8 text
 * and passed to doHandler; any other status gives null.
 */
package com.belvalio.oauth2.api.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 返回结果处理基类：状态200时把UTF-8正文交给doHandler，否则返回null
 */
public abstract class BaseHandler<T> implements ResponseHandler<T> {

	@Override
	public T handleResponse(HttpResponse response) throws IOException {
		// Any other status, including other 2xx codes, returns null without reading the body.
		if (response.getStatusLine().getStatusCode() != 200) return null;
		return doHandler(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
	}

	protected abstract T doHandler(String result);
}
