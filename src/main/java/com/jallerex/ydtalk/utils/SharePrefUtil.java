/*
 * Static helpers that open the ydtalk_config file on every call and write with apply. The write
 * reaches disk later, but the next read sees it at once.
 */
package com.jallerex.ydtalk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The classroom's settings in one SharedPreferences file. Shorts are kept as ints, so getInt and getShort
 * read the same key.
 */
public class SharePrefUtil {
    private static final String PREFS = "ydtalk_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException from
        // SharedPreferences. The default is returned only when the key is absent.
        return prefs(context).getInt(key, defValue);
    }

    public static void saveShort(Context context, String key, short value) {
        saveInt(context, key, value);
    }

    public static short getShort(Context context, String key, short defValue) {
        // The cast keeps the low 16 bits, so an int of 70000 saved through saveInt reads back as
        // 4464.
        return (short) getInt(context, key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void clearAllData(Context context) {
        // Removes every key in the file, not only those written through this class.
        prefs(context).edit().clear().apply();
    }
}
