/*
 * Template for third-party login. login redirects to the provider's authorization page. callback
 * exchanges the returned code for an openId and access token, then either logs in the member
 * already linked to that openId or stores a new UserAccount in the session and sends the browser
 * to the bind page. Subclasses supply the four provider-specific steps.
 */
package com.belvalio.common.web;

import com.belvalio.common.config.Globals;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.common.utils.WebUtils;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 第三方登录：授权跳转与回调
 */
public abstract class OAuthLoginController extends OAuthController {

	/**
	 * urlSuffix is resolved from configuration when Spring registers the mapping.
	 */
	@RequestMapping(value = "login${urlSuffix}", method = RequestMethod.GET)
	public String login(HttpServletRequest request) {
		return WebUtils.redirectTo(getAuthorizeURL(request));
	}

	/**已绑定的账户直接登录，否则保存待绑定账户并跳转到绑定页*/
	@RequestMapping(value = "callback", method = RequestMethod.GET)
	public String callback(String code, String state, HttpServletRequest request, HttpServletResponse response) {
		// The subclass map must hold String values under the keys openId and accessToken.
		Map<String, Object> params = getAccessToken(request, code, state);
		String openId = (String) params.get("openId");
		// A missing or blank openId means the exchange gave no identity, so the browser goes back
		// to the login page.
		if (StringUtil3.isBlank(openId)) {
			return WebUtils.redirectTo(Globals.getFrontPath(), "/member/login", Globals.getFrontUrlSuffix());
		}
		// The openId is looked up through the same account lookup the password realm uses.
		User user = userServiceFacade.findUserByAccount(openId);
		if (user != null) {
			login(user.getId());
			return redirectToSavedRequest(null, request, response);
		}
		// The new account takes the openId as its id, and its member data comes from one more call
		// to the provider.
		UserAccount account = newUserAccount(params);
		account.setId(openId);
		account.setUser(fetchUserInfo((String) params.get("accessToken"), openId));
		setMakeRequestObj(request, account);
		return WebUtils.redirectTo(Globals.getFrontPath(), "/oauth/bind", Globals.getFrontUrlSuffix());
	}

	protected abstract String getAuthorizeURL(HttpServletRequest request);

	protected abstract Map<String, Object> getAccessToken(HttpServletRequest request, String code, String state);

	protected abstract UserAccount newUserAccount(Map<String, Object> params);

	protected abstract User fetchUserInfo(String accessToken, String openId);
}
