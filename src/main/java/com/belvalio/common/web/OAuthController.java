/*
 * Base for third-party login controllers. It logs a member in by id, picks the page to return to,
 * and keeps a third-party account awaiting binding in the HTTP session.
 * OAuthLoginController.callback stores that account through setMakeRequestObj. loginAndBind then
 * registers it, logs in and removes it from the session. The return page comes from the saved URL
 * cookie, which is deleted once it is read.
 */
package com.belvalio.common.web;

import com.belvalio.common.config.Globals;
import com.belvalio.common.security.SystemRealm;
import com.belvalio.common.utils.CookieUtils;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.common.utils.WebUtils;
import com.belvalio.system.entity.UserAccount;
import com.belvalio.system.service.UserServiceFacade;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 第三方登录基类：待绑定的第三方账户保存在会话中
 */
public abstract class OAuthController extends BaseController {

	/**
	 * Session attribute name under which the pending UserAccount is stored.
	 */
	private static final String MAKE_REQUEST = "oauthMakeRequest";

	@Autowired
	protected UserServiceFacade userServiceFacade;

	protected UserAccount getMakeRequestObj(HttpServletRequest request) {
		return (UserAccount) request.getSession().getAttribute(MAKE_REQUEST);
	}

	protected void setMakeRequestObj(HttpServletRequest request, UserAccount account) {
		request.getSession().setAttribute(MAKE_REQUEST, account);
	}

	/**没有待绑定账户时返回跳转，否则返回null*/
	protected String checkMakeRequestAndRedirectToSavedRequest(HttpServletRequest request, HttpServletResponse response) {
		// With no pending account there is nothing to bind, so the user is redirected back. A
		// pending account gives null, and the caller then renders its own view.
		return getMakeRequestObj(request) == null ? redirectToSavedRequest(null, request, response) : null;
	}

	/**跳转到保存的地址，没有时跳转到fallback或会员首页*/
	protected String redirectToSavedRequest(String fallback, HttpServletRequest request, HttpServletResponse response) {
		String url = CookieUtils.getCookie(request, WebUtils.SAVED_REQUEST_URL);
		if (url != null) {
			// Deleting the cookie once it is used keeps a later login from returning to the same
			// page.
			WebUtils.savedRequestUrl(response, null);
		} else {
			// A blank fallback, such as null, gives frontPath + /member/index + urlSuffix.
			url = StringUtil3.defaultIfBlank(fallback, Globals.getFrontPath() + "/member/index" + Globals.getFrontUrlSuffix());
		}
		return WebUtils.redirectTo(url);
	}

	/**以会员身份登录*/
	protected void login(Long userId) {
		// The token carries only the id, so SystemRealm checks no password. Callers must already
		// have confirmed the identity.
		SecurityUtils.getSubject().login(new SystemRealm.TrustedToken(userId));
	}

	/**绑定到已有会员并登录*/
	protected void loginAndBind(HttpServletRequest request, HttpServletResponse response, UserAccount account) {
		userServiceFacade.registerByAccount(account);
		// login runs after registerByAccount, so it uses whatever user id the account holds once
		// registration has run.
		login(account.getUserId());
		// This runs only if login succeeds. If login throws, the pending account stays in the
		// session.
		request.getSession().removeAttribute(MAKE_REQUEST);
	}

	/**按第三方资料创建会员并登录*/
	protected void loginAndRegister(HttpServletRequest request, HttpServletResponse response, UserAccount account) {
		// Runs the same steps as loginAndBind.
		loginAndBind(request, response, account);
	}
}
