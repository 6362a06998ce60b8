/*
 * Caches the screen size in static fields. create stores the real display size, and the getters
 * return it to any class without needing a Context.
 */
package com.jallerex.ydtalk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen size measured by create(); both read 0 before the first call.
 */
public class ScreenUtils {
    private static int width;
    private static int height;

    public static void create(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the status and navigation bars, so the values are the full panel
        // in the orientation at the time of the call. After a rotation they stay as they were
        // until create runs again.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
