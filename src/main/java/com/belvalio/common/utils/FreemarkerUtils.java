/*
 * Renders a FreeMarker template passed in as a string against a data map and returns the text.
 */
package com.belvalio.common.utils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;

/**
 * FreeMarker字符串模板
 */
public class FreemarkerUtils {

	private static final Configuration cfg = new Configuration(Configuration.VERSION_2_3_33);

	public static String processNoTemplate(String template, Map<String, Object> root) {
		try {
			StringWriter out = new StringWriter();
			// The template is parsed anew on every call. Any parse or render error is rethrown as
			// IllegalArgumentException wrapping the cause.
			new Template("template", new StringReader(template), cfg).process(root, out);
			return out.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
