/*
 * Gives the current time as a Date, as a SQL Timestamp, or as a string in a pattern the caller
 * supplies.
 */
package com.belvalio.common.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil3 {

	public static String getTodayStr(String pattern) {
		// SimpleDateFormat holds mutable state, so each call builds its own.
		return new SimpleDateFormat(pattern).format(getTodayTime());
	}

	public static Date getTodayTime() {
		return new Date();
	}

	public static Timestamp getTimeStampNow() {
		return new Timestamp(System.currentTimeMillis());
	}
}
