/*
 * Creates an empty HashMap with type arguments inferred from the call site.
 */
package com.belvalio.common.utils;

import java.util.HashMap;

/**
 * Map工具
 */
public class Maps {

	public static <K, V> HashMap<K, V> newHashMap() {
		return new HashMap<K, V>();
	}
}
