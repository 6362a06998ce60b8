/*
 * Holds one app-wide preferences store, named by PREF at version 1, and records whether a guide
 * page has been shown, keyed by a caller-supplied key.
 */
package com.jallerex.ydtalk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 向SharePreference写入数据
 *
 */

public class GlobalPreferences extends BasePreferences {
    private static final String PREF = "GlobalPreferences";
    private static final int VERSION = 1;
    private static GlobalPreferences instance;

    private GlobalPreferences(Context context, String prefsName, int version) {
        super(context, prefsName, version);
    }

    public static GlobalPreferences getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and later contexts are
        // ignored.
        if (instance == null) {
            synchronized (GlobalPreferences.class) {
                if (instance == null) {
                    instance = new GlobalPreferences(context, PREF, VERSION);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onUpgrade(SharedPreferences prefs, int oldVersion, int newVersion) {

    }

    /**
     * 存储APP引导首次展示
     */
    public void setGuideFirst(String firstKey, boolean isFirst) {
        put(firstKey, isFirst);
    }


    /**
     * 引导页是否第一次进入
     */
    public boolean isGuideFirst(String firstKey) {
        // A key never written reads as true, so a guide counts as first-time until setGuideFirst
        // stores false.
        return getBoolean(firstKey, true);
    }

    @Override
    @Deprecated
    public void clear() {
        // Delegates to BasePreferences, removing what that store holds.
        super.clear();
    }
}
