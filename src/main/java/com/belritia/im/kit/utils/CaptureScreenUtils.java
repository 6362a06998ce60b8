/*
 * Saves a snapshot of a view to a JPEG file and reports whether the write succeeded.
 */
package com.belritia.im.kit.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureScreenUtils {

	/**
	 * Draws the view as it shows now into a JPEG file at path (folders made as needed).
	 */
	public static boolean capture(Activity activity, View view, String path) {
		// Sizes of zero are raised to 1 because createBitmap rejects zero, so a view that has not
		// been laid out yet gives a 1x1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Recycled on every path, so the bitmap's memory is released even when writing fails.
			bitmap.recycle();
		}
	}
}
