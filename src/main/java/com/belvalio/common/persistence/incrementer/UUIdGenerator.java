/*
 * Returns a random UUID as 32 hex characters with the hyphens removed.
 */
package com.belvalio.common.persistence.incrementer;

import java.util.UUID;

/**
 * UUID生成
 */
public class UUIdGenerator {

	public static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
