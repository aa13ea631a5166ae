/*
 * Base for Shiro authentication filters whose subclasses handle denied access on typed HTTP
 * request and response objects.
 */
package com.belvalio.common.security.filter.authc;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 身份认证过滤器基类：子类拒绝且未输出时跳转到登录页
 */
public abstract class AuthenticationFilter extends org.apache.shiro.web.filter.authc.AuthenticationFilter {

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		boolean allowed = onAccessDenied((HttpServletRequest) request, (HttpServletResponse) response);
		// A subclass that already wrote a response has committed it, so the redirect is skipped.
		// Otherwise the current request is saved and the browser is sent to the login page.
		if (!allowed && !response.isCommitted()) {
			saveRequestAndRedirectToLogin(request, response);
		}
		return allowed;
	}

	protected abstract boolean onAccessDenied(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
