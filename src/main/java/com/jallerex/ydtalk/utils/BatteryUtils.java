/*
 * Reads the battery level from the sticky battery broadcast without keeping a receiver registered.
 */
package com.jallerex.ydtalk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {
    /** The battery level in percent, or -1 when the system has not reported it. */
    public static int getSystemBattery(Context context) {
        Intent status = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the raw level to percent with integer division: level 150 on scale 200 gives 75.
        // A missing level or a scale of 0 or less gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
