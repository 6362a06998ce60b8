/*
 * Static device and package lookups: a stable device id that prefers ANDROID_ID, the version name,
 * and a manifest meta-data value. Failed lookups return an empty string or null instead of
 * throwing.
 */
package com.jallerex.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.jallerex.live.app.MsApplication;

import java.util.UUID;

public class AppUtils {

    /**
     * ANDROID_ID；设备没有时用首次生成并保存的随机 ID
     */
    public static String getDeviceId() {
        // Needs MsApplication.onCreate to have run first, or getContext throws.
        Context context = MsApplication.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("id", null);
            if (id == null) {
                // Gives 32 hex characters, the UUID's 36 minus its four hyphens. It is saved so
                // every later call returns the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("id", id).apply();
            }
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Object getMetaDataValueFromManifest(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null both when the manifest has no meta-data and when the name is missing. The value
            // keeps its manifest type, such as Integer or String.
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
