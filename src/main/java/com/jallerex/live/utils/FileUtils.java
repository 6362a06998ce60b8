/*
 * Path helpers for downloads, camera temp images and picked images. The folder helpers create
 * their folder before returning a path. getUriPath turns a content Uri into a readable file path,
 * copying the content into the cache when needed.
 */
package com.jallerex.live.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jallerex.live.app.MsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 下载文件的保存路径：应用外部文件夹下的 download/文件名
     */
    public static String getSaveFilePath(String url) {
        // Uses the URL's last path segment, so any query string is dropped. A URL with no path
        // segment falls back to download.apk.
        String name = Uri.parse(url).getLastPathSegment();
        File dir = new File(MsApplication.getContext().getExternalFilesDir(null), "download");
        dir.mkdirs();
        return new File(dir, name == null ? "download.apk" : name).getPath();
    }

    /**
     * 拍照、裁剪用的临时图片路径
     */
    public static String getSysPhotoImageTempPath(Activity activity) {
        File dir = new File(activity.getExternalCacheDir(), "photo");
        dir.mkdirs();
        // Fixed name, so each new photo overwrites the previous temp file.
        return new File(dir, "avatar_temp.jpg").getPath();
    }

    /**
     * Uri 对应的文件路径；相册返回的 content:// 先查 DATA 列，查不到时复制到缓存文件
     */
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // The DATA path is used only if that file exists. Otherwise, or on any query
                // error, the content is copied.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // Named from the Uri's hash, so picking the same Uri again overwrites the same copy.
        File copy = new File(context.getExternalCacheDir(), "picked_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return copy.getPath();
    }
}
