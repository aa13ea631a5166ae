/*
 * Writes and reads cookies at path /, with values URL-encoded as UTF-8.
 */
package com.belvalio.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie工具，值按UTF-8编码
 */
public class CookieUtils {

	/**写入Cookie，值为null时删除*/
	public static void setCookie(HttpServletResponse response, String name, String value) {
		try {
			// A null value writes an empty cookie with max age 0, which tells the browser to
			// delete it.
			Cookie cookie = new Cookie(name, value == null ? "" : URLEncoder.encode(value, "UTF-8"));
			cookie.setPath("/");
			// 60 * 60 * 24 * 30 is 2592000 seconds, thirty days.
			cookie.setMaxAge(value == null ? 0 : 60 * 60 * 24 * 30);
			response.addCookie(cookie);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getCookie(HttpServletRequest request, String name) {
		Cookie cookie = org.springframework.web.util.WebUtils.getCookie(request, name);
		try {
			// An empty value is treated like a missing cookie and returns null.
			return cookie == null || cookie.getValue().isEmpty() ? null : URLDecoder.decode(cookie.getValue(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
