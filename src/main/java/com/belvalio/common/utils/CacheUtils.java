/*
 * Provides one process-wide in-memory map with no expiry. It holds cached members, login failure
 * counts and captcha codes, told apart by key prefixes.
 */
package com.belvalio.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存
 */
public class CacheUtils {

	private static final Cache sessCache = new Cache();

	public static Cache getSessCache() {
		// Every caller shares this single instance.
		return sessCache;
	}

	/**键值缓存*/
	public static class Cache extends ConcurrentHashMap<String, Object> {

		public boolean exists(String key) {
			return containsKey(key);
		}

		public void evict(String key) {
			remove(key);
		}
	}
}
