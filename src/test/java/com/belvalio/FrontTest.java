/*
 * Requests the public front pages through MockMvc and checks each one's redirect, status or a
 * fragment of its body.
 */
package com.belvalio;

import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import org.junit.Test;

public class FrontTest extends WebTestBase {

	@Test
	public void pagesRender() throws Exception {
		mvc.perform(get("/f")).andExpect(redirectedUrl("/f/index.html"));
		mvc.perform(get("/f/index.html")).andExpect(content().string(containsString("/f/oauth/wx/login.html")));
		mvc.perform(get("/f/about.html")).andExpect(content().string(containsString("关于")));
		mvc.perform(get("/f/locked.html")).andExpect(content().string(containsString("锁定")));
		mvc.perform(get("/f/unauthorized.html")).andExpect(content().string(containsString("401")));
		// Each error page must contain an h1 that starts with its own status code, e.g. "<h1>404".
		for (String code : new String[] {"400", "401", "403", "404", "500"}) {
			mvc.perform(get("/f/" + code + ".html")).andExpect(content().string(containsString("<h1>" + code)));
		}
		// The statistics endpoint answers 200 with an empty body.
		mvc.perform(get("/f/statistics/home")).andExpect(status().isOk()).andExpect(content().string(""));
		// An unmapped .html page gives 404 rather than a rendered page.
		mvc.perform(get("/f/no-such-page.html")).andExpect(status().isNotFound());
	}
}
