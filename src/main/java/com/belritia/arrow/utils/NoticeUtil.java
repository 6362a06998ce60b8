/*
 * Builds and posts a status-bar notification, creating its channel first on Android 8 and later.
 */
package com.belritia.arrow.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NoticeUtil {
	private static final String CHANNEL_ID = "arrow_im";

	/**
	 * Posts a status-bar notification under the given id: the title is the string resource name (the
	 * app's label when 0), and a tap opens the activity className names, if any.
	 */
	public static void showNotification(Context context, int smallIcon, int name, String className,
			String text, int notifyId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = name != 0 ? context.getString(name)
				: context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists does not add a second one, so doing it on
			// every post keeps a single channel.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notification when the user taps it.
		builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text).setAutoCancel(true);
		if (!StringUtil.isEmpty(className)) {
			Intent intent = new Intent().setClassName(context, className);
			// notifyId doubles as the request code, so each notification id keeps its own
			// PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
			builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		// Posting again with the same notifyId replaces the earlier notification instead of adding
		// one.
		manager.notify(notifyId, builder.build());
	}
}
