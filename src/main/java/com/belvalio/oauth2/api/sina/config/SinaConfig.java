/*
 * Loads sina.properties once and returns its values. A missing key gives null, and a missing file
 * fails class initialisation.
 */
package com.belvalio.oauth2.api.sina.config;

import com.belvalio.common.config.Globals;

import java.util.Properties;

/**
 * 新浪微博登录配置：sina.properties
 */
public class SinaConfig {

	private static final Properties props = Globals.load("sina.properties");

	public static String getValue(String key) {
		return props.getProperty(key);
	}
}
