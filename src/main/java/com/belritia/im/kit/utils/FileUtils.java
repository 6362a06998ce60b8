package com.belritia.im.kit.utils;

import java.io.File;

public class FileUtils {

	/**
	 * 删除文件或文件夹（含其中所有文件）
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
