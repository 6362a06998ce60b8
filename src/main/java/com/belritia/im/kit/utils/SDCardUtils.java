/*
 * Reports whether external storage is mounted and resolves storage paths from Environment and the
 * Context. It falls back to an empty string, or to the internal cache directory, when external
 * storage is unavailable.
 */
package com.belritia.im.kit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtils {

	/***
	 * @return true可用,false不可用
	 */
	public static boolean IsCanUseSdCard() {
		try {
			// Any exception from the state query is printed and treated as not mounted.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/***
	 * 获取SD卡路径
	 **/
	public static String getSDPath() {
		File sdDir = null;
		if (IsCanUseSdCard()) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		return sdDir != null ? sdDir.toString() : "";
	}
	
	/***
	 * 获取根目录路径
	 * @return
	 */
	public static String  getRootDirectoryPath(){
		return Environment.getRootDirectory().getAbsolutePath();
	}

	/***
	 * 获取应用的外部缓存目录路径（不可用时为内部缓存目录）
	 */
	public static String getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
	}
}
