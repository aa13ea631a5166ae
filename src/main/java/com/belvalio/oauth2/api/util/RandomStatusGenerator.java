/*
 * Makes an OAuth state value in the form of a random 32-hex-character UUID.
 */
package com.belvalio.oauth2.api.util;

import com.belvalio.common.persistence.incrementer.UUIdGenerator;

/**
 * 生成随机state
 */
public class RandomStatusGenerator {

	public static String getUniqueState() {
		return UUIdGenerator.uuid();
	}
}
