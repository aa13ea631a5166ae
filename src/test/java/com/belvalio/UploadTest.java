/*
 * Uploads a head image as a multipart file and a picture as a Base64 form field for logged-in
 * members, then fetches each returned URL and compares the bytes.
 */
package com.belvalio;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.belvalio.common.utils.JsonMapper;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

public class UploadTest extends WebTestBase {

	/**
	 * A few bytes beginning like a PNG header; downloads are compared with them byte for byte.
	 */
	private final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

	/**
	 * Fails the test unless the JSON reply has success true, and returns its obj, the URL of the
	 * stored file.
	 */
	private String uploadedUrl(String json) {
		Map<?, ?> result = JsonMapper.fromJson(json, Map.class);
		assertTrue(json, (Boolean) result.get("success"));
		return (String) result.get("obj");
	}

	@Test
	public void headImage() throws Exception {
		MockHttpSession session = registerAndLogin("head@example.com");
		MockMultipartFile file = new MockMultipartFile("file", "me.png", "image/png", image);
		String url = uploadedUrl(mvc.perform(multipart("/f/member/save/headimg").file(file).session(session))
				.andReturn().getResponse().getContentAsString());
		// The head image gets a 12-digit file name, and its URL carries a numeric _t query.
		assertTrue(url, url.matches("/files/upload/headimg/\\d{12}\\.png\\?_t=\\d+"));
		mvc.perform(get(url)).andExpect(content().bytes(image));
		mvc.perform(get("/f/member/index.html").session(session)).andExpect(content().string(containsString(url)));
		// Two files in one request are refused.
		mvc.perform(multipart("/f/member/save/headimg").file(file).file(file).session(session))
				.andExpect(content().string(containsString("更换头像错误")));
	}

	@Test
	public void attachmentImage() throws Exception {
		MockHttpSession session = registerAndLogin("attach@example.com");
		mvc.perform(get("/f/member/attachment/check").session(session).param("size", "")).andExpect(content().string(containsString("错误")));
		mvc.perform(get("/f/member/attachment/check").session(session).param("size", "12k")).andExpect(content().string(containsString("错误")));
		// Sizes are byte counts: 2048001 is over the limit while 2048000 passes, so the limit is
		// inclusive. Empty or non-numeric sizes give an error.
		mvc.perform(get("/f/member/attachment/check").session(session).param("size", "2048001")).andExpect(content().string(containsString("超出")));
		mvc.perform(get("/f/member/attachment/check").session(session).param("size", "2048000"))
				.andExpect(content().string(containsString("\"success\":true")));
		// Base64 text can contain +, / and =, so it is URL-encoded before being sent as a form
		// value.
		String content = URLEncoder.encode(Base64.getEncoder().encodeToString(image), "UTF-8");
		String url = uploadedUrl(mvc.perform(post("/f/member/attachment/image/upload").session(session).param("content", content))
				.andReturn().getResponse().getContentAsString());
		// Pictures go into a folder for each date and get a 26-digit name.
		assertTrue(url, url.matches("/files/upload/image/\\d{4}-\\d\\d-\\d\\d/\\d{26}\\.png"));
		mvc.perform(get(url)).andExpect(content().bytes(image));
		mvc.perform(post("/f/member/attachment/image/upload").session(session).param("content", ""))
				.andExpect(content().string(containsString("请选择图片")));
	}
}
