/*
 * Shares one Jackson ObjectMapper that ignores JSON fields with no matching Java property.
 */
package com.belvalio.common.utils;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON转换，忽略未知属性
 */
public class JsonMapper {

	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			// Malformed JSON returns null instead of throwing, so callers see null rather than an
			// exception.
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (IOException e) {
			// Serialization failures are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
