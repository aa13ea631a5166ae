/*
 * Shiro form login filter that also treats the Ajax login URL as a login request. It requires a
 * captcha once a username has failed three times, and answers success with JSON or a redirect.
 * Failure counts sit in the shared memory cache under LOGIN_FAIL_CACHE plus the username.
 * executeLogin reads the count, onLoginFailure increments it and onLoginSuccess clears it.
 */
package com.belvalio.common.security.filter.authc;

import com.belvalio.common.entity.AjaxResult;
import com.belvalio.common.utils.CacheUtils;
import com.belvalio.common.utils.CookieUtils;
import com.belvalio.common.utils.JsonMapper;
import com.belvalio.common.utils.UserUtils;
import com.belvalio.common.utils.WebUtils;
import com.belvalio.common.web.ValidateCodeService;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.subject.Subject;

/**
 * 表单登录过滤器：处理login页面与login/ajax的POST，失败3次后需要验证码
 */
public class FormAuthenticationFilter extends org.apache.shiro.web.filter.authc.FormAuthenticationFilter {

	public static final String AJAX_LOGIN_URL = "/f/member/login/ajax";

	@Override
	protected boolean isLoginRequest(ServletRequest request, ServletResponse response) {
		// Matching the Ajax URL here makes the base filter run executeLogin for its POSTs instead
		// of redirecting them to the login page.
		return super.isLoginRequest(request, response) || pathsMatch(AJAX_LOGIN_URL, request);
	}

	@Override
	protected boolean executeLogin(ServletRequest request, ServletResponse response) throws Exception {
		String username = getUsername(request);
		// With isFail false the count is only read. At three or more failures, the code cached for
		// this session must match the validateCode parameter, case ignored, before credentials are
		// checked.
		if (UserUtils.isValidateLoginCode(username, false) && !ValidateCodeService.validateCode(
				ValidateCodeService.getValidateCodeKey((HttpServletRequest) request), WebUtils.getCleanParam(request, "validateCode"))) {
			// This path also increments the count, so a wrong captcha keeps the captcha
			// requirement in place.
			return onLoginFailure(createToken(request, response), new AuthenticationException("验证码错误"), request, response);
		}
		return super.executeLogin(request, response);
	}

	@Override
	protected boolean onLoginSuccess(AuthenticationToken token, Subject subject, ServletRequest request, ServletResponse response) throws Exception {
		String username = getUsername(request);
		// Clearing the counter means the next login with this username needs no captcha.
		CacheUtils.getSessCache().evict(UserUtils.LOGIN_FAIL_CACHE + username);
		CookieUtils.setCookie((HttpServletResponse) response, "username", username);
		if (pathsMatch(AJAX_LOGIN_URL, request)) {
			response.setContentType("application/json;charset=UTF-8");
			// Ajax callers get a JSON success body instead of a redirect.
			response.getWriter().write(JsonMapper.toJson(AjaxResult.success()));
		} else {
			issueSuccessRedirect(request, response);
		}
		// Returning false stops the filter chain, because the response has already been written or
		// redirected.
		return false;
	}

	/**记录失败次数，交给登录页面显示错误*/
	@Override
	protected boolean onLoginFailure(AuthenticationToken token, AuthenticationException e, ServletRequest request, ServletResponse response) {
		// Called only to add one failure; the returned flag is not needed here.
		UserUtils.isValidateLoginCode(getUsername(request), true);
		// A captcha error brings its own message. An exception with no message gets the generic
		// wrong-credentials text.
		request.setAttribute("REQUEST_ERROR_CODE_PARAM", e.getMessage() != null ? e.getMessage() : "用户名或密码错误");
		// Returning true lets the request continue to the login page handler, which can show the
		// stored error.
		return true;
	}
}
