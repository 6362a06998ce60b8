/*
 * Recursively empties a folder. It returns false if any deletion fails or the path lists no
 * children.
 */
package com.jallerex.live.utils;

import java.io.File;

public class DeleteUtil {

    /**
     * 删除文件夹下的所有文件，保留文件夹本身
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // Because && short-circuits, a subfolder is not deleted when emptying it failed.
                ok &= deleteDirectory(file.getPath()) && file.delete();
            } else {
                ok &= file.delete();
            }
        }
        return ok;
    }
}
