/*
 * Reads application.properties from the classpath once, when the class loads, and lets a JVM
 * system property with the same key override each value. It also hashes and checks member
 * passwords with a random salt. A missing file makes load throw, so class initialisation fails.
 */
package com.belvalio.common.config;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Properties;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 全局配置：application.properties，同名系统属性优先
 */
public class Globals {

	private static final Properties props = load("application.properties");

	/**读取类路径下的属性文件*/
	public static Properties load(String name) {
		Properties properties = new Properties();
		try (InputStream in = Globals.class.getClassLoader().getResourceAsStream(name)) {
			properties.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("无法读取 " + name, e);
		}
		return properties;
	}

	public static String getConfig(String key) {
		// The file value is only a default: System.getProperty returns it when no system property
		// named key exists, and returns null when neither source has the key.
		return System.getProperty(key, props.getProperty(key));
	}

	public static String getDomain() {
		return getConfig("domain");
	}

	public static String getFrontPath() {
		return getConfig("frontPath");
	}

	public static String getFrontUrlSuffix() {
		return getConfig("urlSuffix");
	}

	/**生成加盐的SHA-256密码：16位盐 + 摘要*/
	public static String entryptPassword(String plainPassword) {
		// Eight random bytes give a 16-character hex salt. The result is that salt followed by the
		// 64-character SHA-256 hex of salt plus password, 80 characters in all.
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		String hexSalt = Hex.encodeHexString(salt);
		return hexSalt + DigestUtils.sha256Hex(hexSalt + plainPassword);
	}

	/**验证密码*/
	public static boolean validatePassword(String plainPassword, String password) {
		// The first 16 characters are the salt written by entryptPassword. A stored value shorter
		// than 16 characters makes substring throw.
		String hexSalt = password.substring(0, 16);
		return password.equals(hexSalt + DigestUtils.sha256Hex(hexSalt + plainPassword));
	}
}
