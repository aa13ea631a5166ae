/*
 * Completes sign-in for users arriving from an external OAuth provider, using helpers inherited
 * from OAuthController. Each handler first calls checkMakeRequestAndRedirectToSavedRequest and
 * returns its result when that is non-null, then reads the pending UserAccount with
 * getMakeRequestObj. The bind form links that account to an existing member once the email and
 * password are verified, then calls loginAndBind. direct_login calls loginAndRegister instead.
 * Both paths finish by redirecting to the saved request.
 */
package com.belvalio.system.front;

import com.belvalio.common.config.Globals;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.common.web.OAuthController;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;
import com.belvalio.system.service.UserServiceFacade;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("frontOAuthBindController")
@RequestMapping("${frontPath}/oauth")
public class OAuthBindController extends OAuthController {
	
	@Autowired
	protected UserServiceFacade memberService;

	@RequestMapping(value = "/bind${urlSuffix}", method = RequestMethod.GET)
	public String bind(
			Model model,
			HttpServletRequest request,
			HttpServletResponse response) {
		String redirectTo = checkMakeRequestAndRedirectToSavedRequest(request, response);
		if (redirectTo != null) {
			return redirectTo;
		}
		UserAccount account = getMakeRequestObj(request);
		// The provider's display name and the account type are passed to the bind page.
		model.addAttribute("nickName", account.getUser().getName());
		model.addAttribute("source", account.getType());
		return "/front/member/MemberBind";
	}
	
	@RequestMapping(value = "/bind", method = RequestMethod.POST)
	public String bind(
			User member,
			Model model,
			HttpServletRequest request,
			HttpServletResponse response) {
		
		String redirectTo = checkMakeRequestAndRedirectToSavedRequest(request,
				response);
		if (redirectTo != null) {
			return redirectTo;
		}
		
		UserAccount account = getMakeRequestObj(request);
		if (account == null) {
			// With no pending account there is nothing to bind, so the user is sent back to the
			// saved request.
			return redirectToSavedRequest(null, request, response);
		}

		// Both email and password must be non-blank; otherwise the form is shown again with a
		// prompt to enter them.
		if (member != null && !StringUtil3.isBlank(member.getEmail()) && !StringUtil3.isBlank(member.getPassword())) {
			User user = memberService.findUserByAccount(member.getEmail());
			if(user == null) {
				model.addAttribute("message", "账户绑定错误：不是注册邮箱.");
				model.addAttribute("nickName", account.getUser().getName());
				model.addAttribute("source", account.getType());
				return "/front/member/MemberBind";
			}
			// The submitted password is checked against the stored one with
			// Globals.validatePassword. A wrong password redisplays the form and keeps the typed
			// email.
			boolean passwordValid = Globals.validatePassword(member.getPassword(), user.getPassword());
			if (!passwordValid) {
				model.addAttribute("email", member.getEmail());
				model.addAttribute("message", "账户绑定错误：邮箱或密码错误.");
				model.addAttribute("nickName", account.getUser().getName());
				model.addAttribute("source", account.getType());
				return "/front/member/MemberBind";
			}
			// The external account is given the member's id and user object before it is handed to
			// loginAndBind.
			account.setUserId(user.getId());
			account.setUser(user);
			loginAndBind(request, response, account);
			return redirectToSavedRequest(null, request, response);
		}
		model.addAttribute("message", "账户绑定错误：请填入邮箱和密码");
		model.addAttribute("nickName", account.getUser().getName());
		model.addAttribute("source", account.getType());
		return "/front/member/MemberBind";
	}

	@ResponseBody
	@RequestMapping(value = "/bind/check")
	public Boolean bindCheck(String email, Model model) {
		int count = memberService.checkAccountByRegister(email);
		// True when the service counts at least one registration for the email. This is the
		// reverse sense of the member register check, which returns true only for negative counts.
		return count >= 1 ? true : false;
	}

	@RequestMapping("/direct_login${urlSuffix}")
	public String authLogin(HttpServletRequest request,
			HttpServletResponse response) {
		String redirectTo = checkMakeRequestAndRedirectToSavedRequest(request,
				response);
		if (redirectTo != null) {
			return redirectTo;
		}
		UserAccount account = getMakeRequestObj(request);
		if (account == null) {
			return redirectToSavedRequest(null, request, response);
		}
		// Unlike bind, no existing member is looked up; loginAndRegister receives the pending
		// account as it is.
		loginAndRegister(request, response, account);
		return redirectToSavedRequest(null, request, response);
	}
}
