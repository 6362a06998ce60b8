/*
 * Sums file lengths under a path recursively and scales the total to the chosen unit.
 */
package com.jallerex.live.utils;

import java.io.File;

public class FileSizeUtil {
    /**
     * 文件或文件夹的大小，sizeType 为单位（1 B，2 KB，3 MB，4 GB），保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        double value = size / Math.pow(1024, sizeType - 1);
        // Rounds to two decimals. For example, 1000 bytes with sizeType 2 is 0.9765625 KB,
        // returned as 0.98.
        return Math.round(value * 100) / 100.0;
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
