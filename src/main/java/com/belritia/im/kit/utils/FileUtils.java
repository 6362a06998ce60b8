/*
 * Small file helpers that report problems through return values or a printed stack trace instead
 * of throwing.
 */
package com.belritia.im.kit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 删除文件或文件夹（含其中所有文件）
	 */
	public static void delete(File file) {
		// listFiles is null for a plain file, so one method both deletes files and walks folders;
		// children go first because a folder is only deleted when empty.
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
		// The true flag opens the file in append mode, so each call adds one line after the
		// existing text.
		try (FileWriter writer = new FileWriter(new File(folder, name), true)) {
			writer.write(text + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true when the file is there, or could be made (with its folders) as an empty file
	 */
	public static boolean fileIsExistsAndCreate(String path) {
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		File parent = file.getParentFile();
		// A bare file name has no parent folder, so there is nothing to create.
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			// createNewFile returns false if a file appeared at the path after the exists check.
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 复制文件，目标已有时被覆盖；失败时返回false
	 */
	public static boolean copyFile(String src, String dst) {
		// FileOutputStream truncates an existing target, and both streams close on every path.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so
			// the loop ends only at the end.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * true when path names an existing file or folder
	 */
	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 删除一个文件；路径为空时什么也不做
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
