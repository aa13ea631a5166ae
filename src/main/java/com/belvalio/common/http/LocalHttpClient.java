/*
 * Holds one HttpClient for the whole process, built from system properties such as proxy settings,
 * and runs requests through a response handler.
 */
package com.belvalio.common.http;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * 共享的HttpClient
 */
public class LocalHttpClient {

	private static final CloseableHttpClient httpClient = HttpClients.createSystem();

	/**执行请求，网络错误时返回null*/
	public static <T> T execute(HttpUriRequest request, ResponseHandler<T> handler) {
		try {
			// An IOException becomes null, so callers cannot tell a network failure from a handler
			// that returned null.
			return httpClient.execute(request, handler);
		} catch (IOException e) {
			return null;
		}
	}
}
