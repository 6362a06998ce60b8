/*
 * Lists the image files in one folder by suffix and returns their paths in numeric page order,
 * with leadingNumber as the main sort key.
 */
package com.jallerex.ydtalk.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageUtils {
    /**
     * Suffixes are compared after lower-casing, so PAGE.PNG counts. A name without a dot is
     * skipped.
     */
    private static final List<String> IMAGE_SUFFIXES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");

    /**
     * The paths of the image files directly in dir (no sub-folders), in page order: by the number a name
     * starts with ("2aes.png" before "10aes.png"), then by name. Null when dir is not a folder.
     */
    public static List<String> getFileSearch(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        List<File> images = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot >= 0 && IMAGE_SUFFIXES.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ties on the number, including two names with no leading digits, fall back to
                // plain String order, so 2a.png sorts before 2b.png.
                int byNumber = Long.compare(leadingNumber(a.getName()), leadingNumber(b.getName()));
                return byNumber != 0 ? byNumber : a.getName().compareTo(b.getName());
            }
        });
        List<String> paths = new ArrayList<>();
        for (File image : images) {
            paths.add(image.getPath());
        }
        return paths;
    }

    /**
     * Parses at most 18 leading digits, which always fit in a long, so parsing cannot overflow. A
     * name without a leading digit returns Long.MAX_VALUE and sorts after every numbered page.
     * Example: 10aes.png gives 10, and cover.png gives MAX_VALUE.
     */
    private static long leadingNumber(String name) {
        int end = 0;
        while (end < name.length() && end < 18 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? Long.MAX_VALUE : Long.parseLong(name.substring(0, end));
    }
}
