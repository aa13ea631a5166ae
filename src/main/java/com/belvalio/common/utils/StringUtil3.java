/*
 * Adds a String.format shortcut to the commons-lang3 StringUtils methods it inherits.
 */
package com.belvalio.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil3 extends StringUtils {

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
