/*
 * Checks whether a string is one or more decimal digits; null gives false.
 */
package com.belvalio.common.utils;

/**
 * 正则工具
 */
public class RegexpUtil {

	public static boolean isNumber(String str) {
		return str != null && str.matches("\\d+");
	}
}
