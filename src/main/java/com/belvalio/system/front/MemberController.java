/*
 * Serves the member area of the front site: login pages, registration, password recovery by
 * emailed link, profile edits, avatar upload and password change. Account lookups and updates go
 * through UserServiceFacade, and the signed-in user comes from UserUtils. Password recovery is a
 * three-step flow whose state is stored on the user record. forgetPassword saves a random secret
 * key and a 30-minute expiry, then emails a link whose sid is an MD5 over the email, the expiry
 * and the key. forgetPasswordCheck and forgetPasswordReset both rebuild that hash through check
 * before they show or apply a new password.
 */
package com.belvalio.system.front;

import com.belvalio.common.config.Globals;
import com.belvalio.common.entity.AjaxResult;
import com.belvalio.common.persistence.incrementer.UUIdGenerator;
import com.belvalio.common.utils.BeanUtils;
import com.belvalio.common.utils.CookieUtils;
import com.belvalio.common.utils.DateUtil3;
import com.belvalio.common.utils.FreemarkerUtils;
import com.belvalio.common.utils.Maps;
import com.belvalio.common.utils.StorageUtils;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.common.utils.UserUtils;
import com.belvalio.common.utils.WebUtils;
import com.belvalio.common.web.BaseController;
import com.belvalio.common.web.ValidateCodeService;
import com.belvalio.system.entity.User;
import com.belvalio.system.entity.UserAccount;
import com.belvalio.system.service.UserServiceFacade;
import com.belvalio.system.utils.EmailUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.util.UriUtils;

@Controller("memFrontMemberController")
@RequestMapping("${frontPath}/member")
public class MemberController extends BaseController {
	
	@Autowired
	private UserServiceFacade memberService;
	
	@RequestMapping(value = "login${urlSuffix}", method = RequestMethod.GET)
	public String login(String isDialog, HttpServletRequest request, HttpServletResponse response, Model model) {
		// The username cookie prefills the form, but a remembered session's login name takes
		// precedence over it.
		String username = CookieUtils.getCookie(request, "username");
		if(UserUtils.isRemembered()) {
			username = UserUtils.getUser().getLoginName();
		}
		if(username != null) {
			model.addAttribute("username", username);
		}
		// Only the value "1" selects the dialog view; any other or missing isDialog gives the full
		// page.
		if(StringUtil3.isNotBlank(isDialog) && String.valueOf(1).equals(isDialog)) 
			return "/front/member/MemberLoginDialog";
		return "/front/member/MemberLogin";
	}
	
	@RequestMapping(value = "login${urlSuffix}", method = RequestMethod.POST)
	public String login(String isDialog, @RequestParam("username") String username, HttpServletRequest request, HttpServletResponse response, Model model) {
		// This POST handler only re-renders the login form. It passes the submitted name, whether
		// a validation code is now needed, and the error code read from the
		// REQUEST_ERROR_CODE_PARAM request attribute.
		model.addAttribute("username", username);
		model.addAttribute("isValidateCodeLogin", UserUtils.isValidateLoginCode(username, false));
		model.addAttribute("errorCode", request.getAttribute("REQUEST_ERROR_CODE_PARAM"));
		if(StringUtil3.isNotBlank(isDialog) && String.valueOf(1).equals(isDialog)) 
			return "/front/member/MemberLoginDialog";
		return "/front/member/MemberLogin";
	}
	
	@ResponseBody
	@RequestMapping(value = "login/ajax", method = RequestMethod.POST)
	public AjaxResult login(String username) {
		// Always answers with an error result; its data tells the client whether this username
		// must now enter a validation code.
		return AjaxResult.error("错误", UserUtils.isValidateLoginCode(username, false));
	}
	
	@RequestMapping(value = "login/success${urlSuffix}", method = RequestMethod.GET)
	public String login(HttpServletRequest request, HttpServletResponse response, Model model) {
		return "/front/member/MemberLoginSuccess";
	}

	@RequestMapping(value = "register${urlSuffix}", method = RequestMethod.GET)
	public String register() {
		return "/front/member/MemberRegister";
	}

	@ResponseBody
	@RequestMapping(value = "register${urlSuffix}", method = RequestMethod.POST)
	public AjaxResult register(User member) {
		UserAccount account = new UserAccount();
		// The email doubles as the account id, so the new user is tied to an account keyed by that
		// address.
		account.setId(member.getEmail());
		account.setUser(member);
		memberService.registerByAccount(account);
		return AjaxResult.success();
	}

	@ResponseBody
	@RequestMapping(value = "register/check")
	public Boolean registerCheck(String email, Model model) {
		int count = memberService.checkAccountByRegister(email);
		// Returns true only when the service reports a negative count, which forgetPassword and
		// check both treat as an unregistered email.
		return count < 0 ? true : false;
	}
	
	@RequestMapping(value = "forgetPassword${urlSuffix}", method = RequestMethod.GET)
	public String forgetPassword() {
		return "/front/member/MemberForgetPassword";
	}
	
	@ResponseBody
	@RequestMapping(value = "forgetPassword", method = RequestMethod.POST)
	public AjaxResult forgetPassword(String validateCode, String email, HttpServletRequest request) {
		String validateCodeKey = ValidateCodeService.getValidateCodeKey(request);
		if(!ValidateCodeService.validateCode(validateCodeKey, validateCode)) {
			// A wrong code also clears the stored code, so a retry needs a freshly issued one.
			ValidateCodeService.clearValidateCode(validateCodeKey);
			return AjaxResult.error("找回密码错误:验证码错误");
		}
		if(!StringUtil3.isBlank(email) && memberService.checkAccountByRegister(email) >= 0) {
			User member = memberService.findUserByAccount(email);
			String secretKey = UUIdGenerator.uuid();
			// The expiry is now plus 1000*60*30 ms, that is 30 minutes.
			Date expiresDate = new Date(DateUtil3.getTodayTime().getTime() + 1000 * 60 * 30);
			// Milliseconds are dropped so the signed value matches check, which truncates the
			// stored expiry the same way; for example, 123456 ms becomes 123000.
			long date = ( expiresDate.getTime() / 1000 ) * 1000;
			member.setSecretKey(secretKey);
			member.setExpiresDate(expiresDate);
			memberService.memberForgetPassword(member);
			// The signed text is email$expiry$secretKey, and its MD5 hex becomes the sid in the
			// emailed link; the secret key itself is not part of the link.
			String key = new StringBuilder(member.getEmail()).append("$").append(date).append("$").append(secretKey).toString();
			String digitalSignature = DigestUtils.md5Hex(key);
			String url = new StringBuilder(Globals.getDomain())
					.append("/f/member/forgetPassword/check")
					.append(Globals.getFrontUrlSuffix())
					.append("?")
					.append("username=").append(UriUtils.encode(member.getEmail(), "UTF-8"))
					.append("&sid=").append(digitalSignature).toString();
			EmailUtils.sendEmail("找回密码", email, url);
			return AjaxResult.success();
		}
		return AjaxResult.error("找回密码错误:输入的邮箱没注册，请输入有效邮箱");
	}
	
	@RequestMapping("forgetPassword/success${urlSuffix}")
	public String forgetPasswordSuccess(Model model) {
		return "/front/member/MemberForgetPasswordSuccess";
	}
	
	@RequestMapping("forgetPassword/failure${urlSuffix}")
	public String forgetPasswordFailure(Model model) {
		return "/front/member/MemberForgetPasswordFailure";
	}
	
	@RequestMapping("forgetPassword/check${urlSuffix}")
	public String forgetPasswordCheck(String sid, String username, Model model) {
		AjaxResult result = check(sid, username);
		// check returns null for a valid link, hence the null test; on a failure its message is
		// shown on the failure page.
		if(result != null && !result.getSuccess()) {
			model.addAttribute("message", result.getMsg());
			return "/front/member/MemberForgetPasswordFailure";
		}
		model.addAttribute("username", username);
		model.addAttribute("sid", sid);
		return "/front/member/MemberResetPassword";
	}
	
	@RequestMapping("forgetPassword/reset${urlSuffix}")
	public String forgetPasswordReset(String sid, String email, String password, String repassword, Model model) {
		// The sid is checked again on submit, since the form posts it back rather than relying on
		// the earlier check.
		AjaxResult result = check(sid, email);
		if(result != null && !result.getSuccess()) {
			model.addAttribute("message", result.getMsg());
			return "/front/member/MemberForgetPasswordFailure";
		}
		User member = memberService.findForgetPasswordMember(email);
		// Blank or mismatched passwords redisplay the reset form with the same sid and email. On
		// success the user is redirected to the login page with the email prefilled.
		if(!StringUtil3.isBlank(password) && !StringUtil3.isBlank(repassword) && StringUtil3.equals(password, repassword)) {
			member.setPassword(repassword);
			memberService.memberUpdatePassword(member);
			return WebUtils.redirectTo(Globals.getFrontPath(),"/member/login", Globals.getFrontUrlSuffix(), "?", "username=", UriUtils.encode(member.getEmail(), "UTF-8"));
		}
		model.addAttribute("username", email);
		model.addAttribute("sid", sid);
		return "/front/member/MemberResetPassword";
	}
	
	/**
	 * Validates a password reset link; returns null when the link is valid.
	 */
	private AjaxResult check(String secretKey, String email) {
		if(StringUtil3.isBlank(secretKey) || StringUtil3.isBlank(email) || memberService.checkAccountByRegister(email) < 0)
			return AjaxResult.error(new StringBuilder("找回密码错误:").append("链接错误,无法找到匹配用户,请重新申请找回密码").toString());
		User member = memberService.findForgetPasswordMember(email);
		Date expiresDate = member.getExpiresDate();
		// A missing expiry, or one at or before now, rejects the link; an expiry exactly equal to
		// now counts as expired.
		if(expiresDate == null || expiresDate.getTime() <= DateUtil3.getTodayTime().getTime())
			return AjaxResult.error("找回密码错误:链接已经过期,请重新申请找回密码.");
		// Rebuilds the string forgetPassword signed, from the stored email, the expiry truncated
		// to whole seconds and the secret key. Its MD5 is then compared with the sid passed in as
		// secretKey.
		String key = new StringBuilder(member.getEmail()).append("$").append(member.getExpiresDate().getTime() / 1000 * 1000).append("$").append(member.getSecretKey()).toString();
		String digitalSignature = DigestUtils.md5Hex(key);
		if(!digitalSignature.equals(secretKey)) 
			return AjaxResult.error("找回密码错误:链接不正确,是否已经过期了?重新申请吧.");
		return null;
	}

	@RequestMapping(value = "info${urlSuffix}", method = RequestMethod.GET)
	public String info(Model model) {
		User user = UserUtils.getUser();
		User member = memberService.get(user.getId());
		// Falls back to the session user when the service has no stored record for that id.
		model.addAttribute("member", member == null ? user : member);
		return "/front/member/MemberInfo";
	}

	@ResponseBody
	@RequestMapping(value = "info/check", method = RequestMethod.POST)
	public Boolean info(String email) {
		User user = UserUtils.getUser();
		UserAccount account = new UserAccount();
		account.setId(email);
		account.setUserId(user.getId());
		int iCount = memberService.checkUserAccount(account);
		// True only when checkUserAccount counts zero accounts for this email paired with the
		// current user's id.
		return iCount > 0 ? false : true;
	}

	@ResponseBody
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public AjaxResult save(User member) {
		User user = UserUtils.getUser();
		User _member = memberService.get(user.getId());
		// Password, secret key and expiry are cleared on the submitted object before merging, so
		// values for them in the request do not reach the merge.
		member.setPassword(null);
		member.setSecretKey(null);
		member.setExpiresDate(null);
		User update = BeanUtils.merge(_member, member, User.class);
		// The id is forced to the session user's, so the update targets the signed-in member
		// whatever id the request carried.
		update.setId(user.getId());
		memberService.userUpdate(update);
		UserUtils.removeUser(user.getId());
		return AjaxResult.success();
	}

	@ResponseBody
	@RequestMapping(value = "save/headimg", method = RequestMethod.POST)
	public AjaxResult saveHeadImg(HttpServletRequest request) {
		MultipartFile[] files = WebUtils.uploadFile(request);
		// Exactly one uploaded file is required; none or several give the same error as a read
		// failure.
		if(files != null && files.length == 1) {
			try {
				byte[] datas = files[0].getBytes();
				User user = UserUtils.getUser();
				// Each member's avatar goes to a fixed path built from their number; for example,
				// user no 1001 gives /files/upload/headimg/1001.png, so every upload reuses that
				// path.
				String path = pathFormat(user.getNo(), ".png");
				String image = StorageUtils.upload(datas, null, path);
				// A _t query parameter holding the current time is appended, so the saved URL
				// differs after each upload even though the path does not.
				String imageUrl = StringUtil3.format("%s?_t=%s", image,DateUtil3.getTimeStampNow().getTime());
				user.setHeadimg(imageUrl);
				memberService.updateHeadimg(user);
				UserUtils.removeUser(user.getId());
				return AjaxResult.success(imageUrl);
			} catch (IOException e) {
				return AjaxResult.error("更换头像错误");
			}
		}
		return AjaxResult.error("更换头像错误");
	}
	
	/**
	 * Freemarker template for avatar paths, filled with userNo and suffix by pathFormat(String,
	 * String).
	 */
	private String pathFormat = "/files/upload/headimg/${userNo}${suffix}";
	
	private String pathFormat(String userNo, String suffix) {
		Map<String, Object> root = Maps.newHashMap();
		root.put("suffix", suffix);
		root.put("userNo", userNo);
		return FreemarkerUtils.processNoTemplate(pathFormat, root);
	}
	
	@RequestMapping(value = "modifyPassword${urlSuffix}", method = RequestMethod.GET)
	public String modifyPassword() {
		return "/front/member/MemberModifyPassword";
	}
	
	
	@ResponseBody
	@RequestMapping(value = "modifyPassword", method = RequestMethod.POST)
	public AjaxResult modifyPassword(String oldpassword, String password, String repassword, Model model, RedirectAttributes redirectAttributes) {
		if(StringUtil3.isBlank(password) || StringUtil3.isBlank(repassword))
			return AjaxResult.error("修改失败：请将必填信息输入完整");
		if(!StringUtil3.equals(password, repassword))
			return AjaxResult.error("修改失败：两次输入的密码不一致");
		// The old password is verified only when the session user has a stored password; with
		// none, the change goes through without checking oldpassword.
		if(UserUtils.getUser().getPassword() != null && !Globals.validatePassword(oldpassword, UserUtils.getUser().getPassword()))
			return AjaxResult.error("修改失败：旧密码验证失败，如果忘记密码，请退出系统，进入登录页，找回密码.");
		// A fresh User carrying just the id and the new password is passed, so
		// memberUpdatePassword receives no other fields.
		User member = new User();
		member.setId(UserUtils.getUser().getId());
		member.setPassword(repassword);
		memberService.memberUpdatePassword(member);
		return AjaxResult.success();
	}
	
	@RequestMapping("/index${urlSuffix}")
	public String memIndex(Model model) {
		model.addAttribute("member", UserUtils.getUser());
		return "/front/member/MemberIndex";
	}
	
}
