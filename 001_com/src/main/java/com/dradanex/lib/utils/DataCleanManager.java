package com.dradanex.lib.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存清理: measures and deletes cache folders.
 */
public class DataCleanManager {

	/**
	 * The size of everything under file, as "0M", "512K" or "1.25M".
	 */
	public static String getCacheSize(File file) throws Exception {
		long size = getFolderSize(file);
		if (size == 0) {
			return "0M";
		}
		if (size < 1024 * 1024) {
			return new BigDecimal(size).divide(new BigDecimal(1024), 0, RoundingMode.HALF_UP).toPlainString() + "K";
		}
		return new BigDecimal(size).divide(new BigDecimal(1024 * 1024), 2, RoundingMode.HALF_UP).toPlainString() + "M";
	}

	/**
	 * Deletes everything under filePath, and filePath itself when deleteThisPath is true.
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getFolderSize(child);
		}
		return size;
	}
}
