/*
 * Formats message times with the user's own date and time settings.
 */
package com.belritia.im.kit.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * A date as the system's settings write it: the time of day for today, else the date.
	 */
	public static String getSystemDateSet(Context context, Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		// A matching year and day of year means today; the same calendar day one year earlier
		// differs in year and is shown as a date.
		boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
		return (isToday ? DateFormat.getTimeFormat(context) : DateFormat.getDateFormat(context)).format(date);
	}
}
