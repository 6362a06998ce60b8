/*
 * Base for preference stores. The constructor opens the file, compares the stored version and runs
 * onUpgrade before any subclass code. Typed helpers then read and write single keys.
 */
package com.jallerex.ydtalk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file with a version: when the stored version differs from the one given,
 * onUpgrade runs once and the new version is stored.
 */
public abstract class BasePreferences {
    private static final String VERSION_KEY = "__version";
    private final SharedPreferences prefs;

    protected BasePreferences(Context context, String prefsName, int version) {
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A new file has no version key, so the default equals version and no upgrade runs. A
        // stored 1 with version 2 calls onUpgrade(prefs, 1, 2), and a lower version also triggers
        // it.
        int oldVersion = prefs.getInt(VERSION_KEY, version);
        if (oldVersion != version) {
            // This runs inside the base constructor, before the subclass's field initializers and
            // constructor body. So onUpgrade may rely only on its arguments.
            onUpgrade(prefs, oldVersion, version);
        }
        prefs.edit().putInt(VERSION_KEY, version).apply();
    }

    protected abstract void onUpgrade(SharedPreferences prefs, int oldVersion, int newVersion);

    protected void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void clear() {
        // This also removes the version key. The next constructor then sees a fresh file and skips
        // onUpgrade.
        prefs.edit().clear().apply();
    }
}
