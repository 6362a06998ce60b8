/*
 * Sends a debug message to the Android info log under the given tag and passes it to
 * FileUtils.writeFileToSdCard with the external cache directory and the file name tag + ".im".
 */
package com.jallerex.ydtalk.utils;

import android.content.Context;
import android.util.Log;

import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.SDCardUtils;

/**
 * 本地调试输出日志辅助类
 */
public class LogUtil {
	
	public static void myLog(Context context, String name, String log) {
		boolean isLogout = true;
		if(isLogout){
			Log.i(name, log);
			FileUtils.writeFileToSdCard(SDCardUtils.getExternalCacheDir(context), name + ".im", log);
		}
	}
}
