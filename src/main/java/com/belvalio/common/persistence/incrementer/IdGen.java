/*
 * Generates random 12-digit numeric strings for keys.
 */
package com.belvalio.common.persistence.incrementer;

import java.security.SecureRandom;

/**
 * 随机主键
 */
public class IdGen {

	private static final SecureRandom random = new SecureRandom();

	/**12位随机数字串*/
	public static String stringKey() {
		// Masking the sign bit keeps the value non-negative. The remainder then lies in
		// 0..899999999999, and the sum in 100000000000..999999999999.
		return String.valueOf(100000000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000000L);
	}
}
