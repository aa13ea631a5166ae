/*
 * Extends Shiro's WebUtils with helpers for user-agent and Ajax checks, the saved return URL
 * cookie, Spring redirect strings and multipart files.
 */
package com.belvalio.common.utils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Web工具
 */
public class WebUtils extends org.apache.shiro.web.util.WebUtils {

	public static final String SAVED_REQUEST_URL = "savedRequestUrl";

	/**QQ内置浏览器*/
	public static boolean isQQ(HttpServletRequest request) {
		String agent = request.getHeader("User-Agent");
		// Matches any User-Agent header that contains the text QQ/.
		return agent != null && agent.contains("QQ/");
	}

	public static boolean isAjax(HttpServletRequest request) {
		// Relies on the X-Requested-With header sent by the client. Requests without it count as
		// ordinary page loads.
		return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
	}

	/**保存登录后返回的地址*/
	public static void savedRequestUrl(HttpServletResponse response, String url) {
		// Passing null deletes the cookie, as OAuthController does once the URL has been used.
		CookieUtils.setCookie(response, SAVED_REQUEST_URL, url);
	}

	public static String redirectTo(String... parts) {
		// Parts are joined with no separator, for example frontPath, /member/login and urlSuffix.
		return "redirect:" + String.join("", parts);
	}

	/**上传的文件，不是文件上传请求时返回null*/
	public static MultipartFile[] uploadFile(HttpServletRequest request) {
		// Looks through request wrappers for Spring's multipart request.
		MultipartHttpServletRequest multipart = org.springframework.web.util.WebUtils.getNativeRequest(request, MultipartHttpServletRequest.class);
		if (multipart == null) return null;
		List<MultipartFile> files = new ArrayList<MultipartFile>();
		// Files from every form field are collected into one flat array. A multipart request with
		// no files gives an empty array, not null.
		multipart.getMultiFileMap().values().forEach(files::addAll);
		return files.toArray(new MultipartFile[0]);
	}
}
