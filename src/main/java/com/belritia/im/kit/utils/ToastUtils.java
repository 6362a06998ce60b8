package com.belritia.im.kit.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * All methods share one Toast, so a new call replaces the text and duration of the one on screen
 * instead of queueing another. The context of the first caller is the one kept.
 */
public class ToastUtils {
	private static Toast mToast;

	/**
	 * @Description: 显示短时间Toast消息
	 */
	public static void showShort(Context context, int text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void showShort(Context context, String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void showLong(Context context, String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(text);
		}
		mToast.show();
	}
	
	public static void showLong(Context context, int text) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(text);
		}
		mToast.show();
	}

	/**
	 * @Description: 在指定的时间显示toast消息
	 * @param msg
	 */
	public static void showTime(Context context, final String msg, final int time) {
		// An existing toast takes msg as its text.
		if (mToast == null)
			mToast = Toast.makeText(context, msg,Toast.LENGTH_LONG);
		else
			mToast.setText(msg);
		// Shows the toast at once and again every 3000 ms. After time ms, the toast, this
		// repeating timer and the countdown timer are cancelled.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mToast.show();
			}
		}, 0, 3000);

		final Timer cnt = new Timer();
		cnt.schedule(new TimerTask() {
			@Override
			public void run() {
				mToast.cancel();
				timer.cancel();
				cnt.cancel();
			}
		}, time);
	}

}
