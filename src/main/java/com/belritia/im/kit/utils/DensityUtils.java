/*
 * Converts dp to pixels with the display density and gives the screen width in pixels.
 */
package com.belritia.im.kit.utils;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp to pixels, rounded: 20dp at density 3 gives 60.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest integer for positive values.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
