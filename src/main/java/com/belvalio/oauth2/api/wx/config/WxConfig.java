/*
 * Loads wx.properties once and returns its values. A missing key gives null, and a missing file
 * fails class initialisation.
 */
package com.belvalio.oauth2.api.wx.config;

import com.belvalio.common.config.Globals;

import java.util.Properties;

/**
 * 微信登录配置：wx.properties
 */
public class WxConfig {

	private static final Properties props = Globals.load("wx.properties");

	public static String getValue(String key) {
		return props.getProperty(key);
	}
}
