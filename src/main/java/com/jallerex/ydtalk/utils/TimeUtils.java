/*
 * Gives the current time as formatted text or as epoch milliseconds.
 */
package com.jallerex.ydtalk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** The current time in the given pattern, for example "HH:mm". */
    public static String getTimeNow(String pattern) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The current time in milliseconds. */
    public static long getTimeLong() {
        return System.currentTimeMillis();
    }
}
