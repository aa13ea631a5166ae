/*
 * Loads upload.json once into a singleton built when the class loads, and returns the settings
 * stored under an upload action's name.
 */
package com.belvalio.common.web;

import com.belvalio.common.utils.JsonMapper;
import com.belvalio.system.entity.Site;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.util.StreamUtils;

/**
 * 上传配置：读取upload.json
 */
public class UploadConfig {

	/**上传类型*/
	public enum Action {
		/**
		 * Constant names serve as JSON keys, so renaming one changes which section of the file is
		 * read.
		 */
		uploadimage
	}

	private static final UploadConfig instance = new UploadConfig();

	private final Map<?, ?> config;

	private UploadConfig() {
		try (InputStream in = UploadConfig.class.getClassLoader().getResourceAsStream("upload.json")) {
			// fromJson returns null for malformed JSON, which leaves config null; getConfig then
			// throws NullPointerException.
			config = JsonMapper.fromJson(StreamUtils.copyToString(in, StandardCharsets.UTF_8), Map.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static UploadConfig getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getConfig(Site site, Action action) {
		// An action missing from the file gives null.
		return (Map<String, Object>) config.get(action.name());
	}
}
