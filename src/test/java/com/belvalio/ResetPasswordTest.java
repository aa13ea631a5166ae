/*
 * Walks the forgotten-password flow: a captcha-checked request, a link mailed to an in-process
 * GreenMail SMTP server, the reset form, and the link's expiry after use. The plus sign in the
 * email checks that the address is encoded in the link and decoded back.
 */
package com.belvalio;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.net.URI;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ResetPasswordTest extends WebTestBase {

	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	/**
	 * JUnit creates a new instance for each test, so each test gets its own session.
	 */
	private final MockHttpSession session = new MockHttpSession();

	private void forget(String code, String email, String expected) throws Exception {
		mvc.perform(post("/f/member/forgetPassword").session(session).param("validateCode", code).param("email", email))
				.andExpect(content().string(containsString(expected)));
	}

	@Test
	public void resetByMailedLink() throws Exception {
		register("for+got@example.com", "old");
		mvc.perform(get("/f/member/forgetPassword.html")).andExpect(content().string(containsString("/f/validateCode")));
		String code = newCode(session);
		forget("wrong", "for+got@example.com", "验证码错误");
		// The code fetched above is refused after one wrong attempt, so a check uses up the
		// session's code either way.
		forget(code, "for+got@example.com", "验证码错误");
		forget(newCode(session), "nobody@example.com", "没注册");
		// A refused request sends no mail.
		assertEquals(0, greenMail.getReceivedMessages().length);
		forget(newCode(session), "for+got@example.com", "\"success\":true");
		String link = GreenMailUtil.getBody(greenMail.getReceivedMessages()[0]).trim();
		String path = link.substring("http://localhost:8080".length());
		String sid = path.substring(path.indexOf("&sid=") + 5);
		assertEquals("/f/member/forgetPassword/check.html?username=for%2Bgot%40example.com&sid=" + sid, path);
		// Passing a URI sends the already encoded query unchanged.
		mvc.perform(get(URI.create(path))).andExpect(view().name("/front/member/MemberResetPassword"));
		// Appending a digit makes sid wrong, which shows the failure view.
		mvc.perform(get(URI.create(path + "0"))).andExpect(view().name("/front/member/MemberForgetPasswordFailure"));
		mvc.perform(post("/f/member/forgetPassword/reset.html").param("sid", sid).param("email", "for+got@example.com")
				.param("password", "new").param("repassword", "other")).andExpect(view().name("/front/member/MemberResetPassword"));
		mvc.perform(post("/f/member/forgetPassword/reset.html").param("sid", sid).param("email", "for+got@example.com")
				.param("password", "new").param("repassword", "new"))
				.andExpect(redirectedUrl("/f/member/login.html?username=for%2Bgot%40example.com"));
		mvc.perform(post("/f/member/login.html").param("username", "for+got@example.com").param("password", "new"))
				.andExpect(redirectedUrl("/f/member/login/success.html"));
		// The reset cleared the stored key, so the old link now reports that it has expired.
		mvc.perform(get(URI.create(path))).andExpect(content().string(containsString("过期")));
		mvc.perform(get("/f/member/forgetPassword/success.html")).andExpect(view().name("/front/member/MemberForgetPasswordSuccess"));
		mvc.perform(get("/f/member/forgetPassword/failure.html")).andExpect(view().name("/front/member/MemberForgetPasswordFailure"));
	}
}
