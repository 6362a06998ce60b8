package com.belritia.im.kit.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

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

	/**
	 * 把一行文字追加到目录 dir 下的文件 name 中（目录不存在时先创建）
	 */
	public static void writeFileToSdCard(String dir, String name, String text) {
		File folder = new File(dir);
		folder.mkdirs();
		try (FileWriter writer = new FileWriter(new File(folder, name), true)) {
			writer.write(text + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
