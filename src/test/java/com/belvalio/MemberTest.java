/*
 * Drives registration, remember-me login, the captcha that follows failed logins, the login-only
 * member area, and profile and password changes through the web layer. Each test registers its own
 * email, since the database outlives a single test. Requests that must stay logged in share a
 * MockHttpSession, while requests without one act as a new visitor.
 */
package com.belvalio;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.Arrays;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class MemberTest extends WebTestBase {

	@Test
	public void registerThenLoginAndRemember() throws Exception {
		mvc.perform(get("/f/member/register.html")).andExpect(content().string(containsString("name=\"email\"")));
		// The check answers true while the email is free and false once it is registered.
		mvc.perform(get("/f/member/register/check").param("email", "reg@example.com")).andExpect(content().string("true"));
		register("reg@example.com", "secret");
		mvc.perform(get("/f/member/register/check").param("email", "reg@example.com")).andExpect(content().string("false"));
		// The username cookie holds the email URL-encoded, so "@" appears as %40.
		Cookie[] cookies = mvc.perform(post("/f/member/login.html").param("username", "reg@example.com")
				.param("password", "secret").param("rememberMe", "true"))
				.andExpect(redirectedUrl("/f/member/login/success.html")).andExpect(cookie().value("username", "reg%40example.com"))
				.andReturn().getResponse().getCookies();
		// A rememberMe cookie with max age 0 would only delete it, so the one with a positive max
		// age is picked; get() fails the test if there is none.
		Cookie rememberMe = Arrays.stream(cookies).filter(c -> c.getName().equals("rememberMe") && c.getMaxAge() > 0).findFirst().get();
		// With no session and only that cookie, the login page still fills in the username.
		mvc.perform(get("/f/member/login.html").param("isDialog", "1").cookie(rememberMe))
				.andExpect(model().attribute("username", "reg@example.com")).andExpect(content().string(containsString("isDialog")));
		mvc.perform(post("/f/member/login/ajax").param("username", "reg@example.com").param("password", "secret"))
				.andExpect(content().string(containsString("\"success\":true")));
	}

	@Test
	public void wrongPasswordsRequireCaptcha() throws Exception {
		register("captcha@example.com", "secret");
		for (int i = 1; i <= 3; i++) {
			mvc.perform(post("/f/member/login.html").param("username", "captcha@example.com").param("password", "wrong"))
					.andExpect(model().attributeExists("errorCode")).andExpect(model().attribute("isValidateCodeLogin", i == 3));
		}
		// Now even the correct password fails over ajax, and obj true tells the client that a
		// captcha is required.
		mvc.perform(post("/f/member/login/ajax").param("username", "captcha@example.com").param("password", "secret"))
				.andExpect(content().string(containsString("\"success\":false,\"msg\":\"错误\",\"obj\":true")));
		MockHttpSession session = new MockHttpSession();
		// The code is sent lowercased, so the check must accept it regardless of case.
		mvc.perform(post("/f/member/login.html").session(session).param("username", "captcha@example.com")
				.param("password", "secret").param("validateCode", newCode(session).toLowerCase()))
				.andExpect(redirectedUrl("/f/member/login/success.html"));
	}

	@Test
	public void memberAreaNeedsLogin() throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(get("/f/member/index.html").session(session)).andExpect(redirectedUrl("/f/member/login.html"));
		register("area@example.com", "secret");
		// The first request saved the member index as the wanted page, so login returns there
		// instead of the success page.
		mvc.perform(post("/f/member/login.html").session(session).param("username", "area@example.com").param("password", "secret"))
				.andExpect(redirectedUrl("/f/member/index.html"));
		mvc.perform(get("/f/member/index.html").session(session)).andExpect(content().string(containsString("Tester")));
		// A QQ user agent without a session is sent straight to QQ authorization on port 8090, and
		// the page to return to is kept URL-encoded in a cookie.
		mvc.perform(get("/f/member/info.html").header("User-Agent", "Mozilla/5.0 QQ/8.9.0").param("returnUrl", "/f/member/info.html"))
				.andExpect(header().string("Location", startsWith("http://localhost:8090/qq/authorize?client_id=")))
				.andExpect(cookie().value("savedRequestUrl", "%2Ff%2Fmember%2Finfo.html"));
	}

	@Test
	public void profileAndPassword() throws Exception {
		register("taken@example.com", "secret");
		MockHttpSession session = registerAndLogin("profile@example.com");
		mvc.perform(post("/f/member/info/check").session(session).param("email", "taken@example.com")).andExpect(content().string("false"));
		mvc.perform(post("/f/member/info/check").session(session).param("email", "profile@example.com")).andExpect(content().string("true"));
		mvc.perform(post("/f/member/save").session(session).param("email", "profile2@example.com")
				.param("city", "Hangzhou").param("password", "hacked")).andExpect(content().string(containsString("\"success\":true")));
		mvc.perform(get("/f/member/info.html").session(session)).andExpect(content().string(containsString("value=\"Tester\"")))
				.andExpect(content().string(containsString("profile2@example.com"))).andExpect(content().string(containsString("Hangzhou")));
		// Each row holds old password, new, repeat and expected text. The third row, with old
		// password "hacked", fails, which shows that the save above ignored its password
		// parameter.
		String[][] cases = {{"", "", "", "完整"}, {"", "a", "b", "不一致"}, {"hacked", "new", "new", "旧密码"}, {"secret", "new", "new", "true"}};
		for (String[] c : cases) {
			mvc.perform(post("/f/member/modifyPassword").session(session).param("oldpassword", c[0]).param("password", c[1])
					.param("repassword", c[2])).andExpect(content().string(containsString(c[3])));
		}
		// Logging in with the new email proves that the save also renamed the email account.
		mvc.perform(post("/f/member/login.html").param("username", "profile2@example.com").param("password", "new"))
				.andExpect(redirectedUrl("/f/member/login/success.html"));
	}
}
