/*
 * Writes uploaded bytes to a file under a root directory and returns the relative path it was
 * given.
 */
package com.belvalio.common.utils;

import com.belvalio.common.config.Globals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件存储：写入upload.dir（或root）下的path
 */
public class StorageUtils {

	public static String upload(byte[] data, String root, String path) {
		// A null root falls back to the upload.dir setting, which a system property can override.
		File file = new File(root == null ? Globals.getConfig("upload.dir") : root, path);
		try {
			// Missing parent directories are created first. An existing file at the path is
			// overwritten.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return path;
	}
}
