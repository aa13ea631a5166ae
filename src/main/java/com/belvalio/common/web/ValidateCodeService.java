/*
 * Serves captcha images and checks answers. image draws a new random four-character code into a
 * PNG and stores the code in the shared memory cache, under a key built from the session id.
 * validateCode compares a submitted answer with that stored code. FormAuthenticationFilter calls
 * validateCode during login once a username has failed three times.
 */
package com.belvalio.common.web;

import com.belvalio.common.utils.CacheUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 验证码：每个会话一个，保存在缓存中
 */
@Controller
public class ValidateCodeService {

	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final SecureRandom random = new SecureRandom();

	public static String getValidateCodeKey(HttpServletRequest request) {
		// There is one key per session, so a new image replaces that session's previous code.
		return "validateCode#" + request.getSession().getId();
	}

	/**校验验证码，忽略大小写*/
	public static boolean validateCode(String key, String code) {
		Object expected = CacheUtils.getSessCache().get(key);
		// A null on either side fails. The stored code is not removed here, so the same answer
		// stays valid until a new image is requested or clearValidateCode runs.
		return expected != null && code != null && expected.toString().equalsIgnoreCase(code);
	}

	public static void clearValidateCode(String key) {
		CacheUtils.getSessCache().evict(key);
	}

	/**生成新验证码并输出PNG图片*/
	@RequestMapping(value = "${frontPath}/validateCode", method = RequestMethod.GET)
	public void image(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder code = new StringBuilder();
		// Four picks from 32 characters give 32^4 = 1048576 possible codes.
		for (int i = 0; i < 4; i++) code.append(CHARS.charAt(random.nextInt(CHARS.length())));
		CacheUtils.getSessCache().put(getValidateCodeKey(request), code.toString());
		BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		g.drawString(code.toString(), 8, 23);
		g.dispose();
		response.setContentType("image/png");
		// no-store makes the browser fetch a fresh image, and so a fresh code, on every request.
		response.setHeader("Cache-Control", "no-store");
		ImageIO.write(image, "png", response.getOutputStream());
	}
}
