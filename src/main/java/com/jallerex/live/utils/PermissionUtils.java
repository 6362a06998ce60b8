/*
 * Checks and requests READ_EXTERNAL_STORAGE through the support library. Before runtime
 * permissions existed, the check reports granted whenever the manifest declares it.
 */
package com.jallerex.live.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 是否已有读取存储卡的权限
     */
    public static boolean isGrantSDCardReadPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请读取存储卡的权限，结果回到 activity 的 onRequestPermissionsResult
     */
    public static void requestSDCardReadPermission(Activity activity, int requestCode) {
        // requestCode comes back in the callback to tell this request apart from others.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
