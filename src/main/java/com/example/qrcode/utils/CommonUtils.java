/*
 * Decodes an image file shrunk by a power of two, so that its longer side ends up at most MAX_SIDE
 * pixels.
 */
package com.example.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CommonUtils {
    /**
     * 解码前压缩图片：按 2 的倍数缩小，使长边不超过 MAX_SIDE 像素
     */
    private static final int MAX_SIDE = 1024;

    public static Bitmap compressPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A 3000×2000 image gives 3000 and 1500, which both exceed 1024, then 750, which does not,
        // so sampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
