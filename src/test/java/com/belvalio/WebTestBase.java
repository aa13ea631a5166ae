/*
 * Shared setup for the web tests. It loads the Spring MVC context over src/main/webapp and
 * rebuilds MockMvc before each test with the shiroFilter, so security rules apply. It also
 * provides helpers to register, log in and read the current captcha.
 */
package com.belvalio;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.belvalio.common.utils.CacheUtils;
import com.belvalio.common.web.ValidateCodeService;

import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:spring-mvc.xml")
public abstract class WebTestBase {

	static {
		// Set in a static block, before Spring builds the context; DB_CLOSE_DELAY=-1 keeps the
		// in-memory H2 database for the life of the JVM, so data from one test remains for later
		// ones.
		System.setProperty("jdbc.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
		System.setProperty("upload.dir", "target/test-data");
	}

	@Autowired
	private WebApplicationContext wac;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		// UTF-8 as the default response encoding lets content assertions match the Chinese text in
		// pages and JSON.
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(wac.getBean("shiroFilter", Filter.class))
				.defaultResponseCharacterEncoding(StandardCharsets.UTF_8).build();
	}

	protected void register(String email, String password) throws Exception {
		// The exact JSON reply is expected, so any failed registration, such as reusing a taken
		// email, fails the calling test.
		mvc.perform(post("/f/member/register.html").param("email", email).param("password", password).param("name", "Tester"))
				.andExpect(content().string("{\"success\":true,\"msg\":null,\"obj\":null}"));
	}

	/**注册并登录，返回登录后的会话*/
	protected MockHttpSession registerAndLogin(String email) throws Exception {
		register(email, "secret");
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post("/f/member/login.html").session(session).param("username", email).param("password", "secret"))
				.andExpect(redirectedUrl("/f/member/login/success.html"));
		return session;
	}

	/**取一张新验证码图片，返回会话中的验证码*/
	protected String newCode(MockHttpSession session) throws Exception {
		// Fetching the image makes the server store a new code; the code is then read from the
		// session cache under the key built for a request carrying that session.
		mvc.perform(get("/f/validateCode").session(session)).andExpect(content().contentType("image/png"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		return (String) CacheUtils.getSessCache().get(ValidateCodeService.getValidateCodeKey(request));
	}
}
