/*
 * Runs the QQ, Sina Weibo and WeChat sign-in flows against the local OAuthServer, started once for
 * the class on port 8090. The authorize helper follows the app's redirect to the provider and
 * passes a name so that the provider redirects back at once. It returns the app's callback path
 * with code and state. The tests cover binding an identity to an existing member, bind errors, and
 * creating a member from the OAuth profile.
 */
package com.belvalio;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import oauth.OAuthServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class OAuthTest extends WebTestBase {

	private static HttpServer provider;

	@BeforeClass
	public static void startProvider() throws Exception {
		provider = OAuthServer.start(8090);
	}

	@AfterClass
	public static void stopProvider() {
		provider.stop(0);
	}

	/**走一遍授权：返回回调地址（带code和state）*/
	private String authorize(String provider, String name, MockHttpSession session) throws Exception {
		String authorizeUrl = mvc.perform(get("/f/oauth/" + provider + "/login.html").session(session)).andReturn().getResponse().getRedirectedUrl();
		// The URL must carry either client_id or appid, a redirect_uri pointing at this provider's
		// callback, and a state of 32 word characters.
		assertTrue(authorizeUrl, URLDecoder.decode(authorizeUrl, "UTF-8").matches("http://localhost:8090/" + provider
				+ "/\\w+\\?(client_id|appid)=\\w+&redirect_uri=http://localhost:8080/f/oauth/" + provider + "/callback&.*state=\\w{32}.*"));
		// The #wechat_redirect fragment is removed first; left in place, the appended name would
		// fall inside the fragment and never reach the server.
		HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl.replace("#wechat_redirect", "") + "&name=" + URLEncoder.encode(name, "UTF-8")).openConnection();
		// Redirects are not followed, so the Location header with the callback can be read.
		connection.setInstanceFollowRedirects(false);
		return connection.getHeaderField("Location").substring("http://localhost:8080".length());
	}

	@Test
	public void loginAndBindWithEachProvider() throws Exception {
		register("bind@example.com", "secret");
		String[][] providers = {{"qq", "6"}, {"sina", "7"}, {"wx", "5"}};
		for (String[] p : providers) {
			MockHttpSession session = new MockHttpSession();
			// The provider derives the openid from the provider and the name, so authorizing later
			// with the same name returns the same identity.
			String callback = authorize(p[0], "张三" + p[0], session);
			mvc.perform(get(callback).session(session)).andExpect(redirectedUrl("/f/oauth/bind.html"));
			mvc.perform(get("/f/oauth/bind.html").session(session))
					.andExpect(model().attribute("nickName", "张三" + p[0])).andExpect(model().attribute("source", Byte.valueOf(p[1])));
			// The same callback replayed in a new session is refused and ends at the login page.
			mvc.perform(get(callback).session(new MockHttpSession())).andExpect(redirectedUrl("/f/member/login.html"));
			mvc.perform(post("/f/oauth/bind").session(session).param("email", "bind@example.com").param("password", "secret"))
					.andExpect(redirectedUrl("/f/member/index.html"));
			session = new MockHttpSession();
			// Authorizing again now leads straight to the member index, which shows Tester, the
			// name of the bound member.
			mvc.perform(get(authorize(p[0], "张三" + p[0], session)).session(session)).andExpect(redirectedUrl("/f/member/index.html"));
			mvc.perform(get("/f/member/index.html").session(session)).andExpect(content().string(containsString("Tester")));
		}
	}

	@Test
	public void bindErrorsAndDirectLogin() throws Exception {
		register("bind2@example.com", "secret");
		// Unlike the register check, this one answers true for a registered email.
		mvc.perform(get("/f/oauth/bind/check").param("email", "bind2@example.com")).andExpect(content().string("true"));
		mvc.perform(get("/f/oauth/bind/check").param("email", "none@example.com")).andExpect(content().string("false"));
		// Without an OAuth sign-in in the session, the bind page redirects to the member index.
		mvc.perform(get("/f/oauth/bind.html")).andExpect(redirectedUrl("/f/member/index.html"));
		MockHttpSession session = new MockHttpSession();
		mvc.perform(get(authorize("qq", "李四", session)).session(session)).andExpect(redirectedUrl("/f/oauth/bind.html"));
		String[][] cases = {{"none@example.com", "secret", "不是注册邮箱"}, {"bind2@example.com", "wrong", "邮箱或密码错误"}, {"", "", "请填入邮箱和密码"}};
		for (String[] c : cases) {
			mvc.perform(post("/f/oauth/bind").session(session).param("email", c[0]).param("password", c[1]))
					.andExpect(model().attribute("message", containsString(c[2])));
		}
		// Direct login creates a member from the OAuth profile, and its nickname then appears on
		// the index; a repeat still goes to the index.
		mvc.perform(get("/f/oauth/direct_login.html").session(session)).andExpect(redirectedUrl("/f/member/index.html"));
		mvc.perform(get("/f/member/index.html").session(session)).andExpect(content().string(containsString("李四")));
		mvc.perform(get("/f/oauth/direct_login.html").session(session)).andExpect(redirectedUrl("/f/member/index.html"));
		session = new MockHttpSession();
		mvc.perform(get(authorize("qq", "李四", session)).session(session)).andExpect(redirectedUrl("/f/member/index.html"));
		// Once the identity is known, the flow leaves no oauthMakeRequest in the session.
		assertEquals(null, session.getAttribute("oauthMakeRequest"));
	}
}
