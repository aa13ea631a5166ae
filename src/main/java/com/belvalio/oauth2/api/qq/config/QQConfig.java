/*
 * Loads qq.properties once and returns its values. A missing key gives null, and a missing file
 * fails class initialisation.
 */
package com.belvalio.oauth2.api.qq.config;

import com.belvalio.common.config.Globals;

import java.util.Properties;

/**
 * QQ登录配置：qq.properties
 */
public class QQConfig {

	private static final Properties props = Globals.load("qq.properties");

	public static String getValue(String key) {
		return props.getProperty(key);
	}
}
