/*
 * Every load goes through Glide with the given context; the methods differ only in source type and
 * in how the decoded size is chosen. getImageInt reads a file's dimensions without decoding its
 * pixels.
 */
package com.belritia.im.kit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures into views through Glide: URLs, files, drawables (GIF ones animate) and bitmaps.
 * The placeholder shows while loading, the error picture when the load fails.
 */
public class ImageLoaderUtils {

	/**
	 * A fresh options object is built per call, since some loads add an override on top of it.
	 */
	private static RequestOptions options(int placeholder, int error) {
		return new RequestOptions().placeholder(placeholder).error(error);
	}

	public static void setNormalImage(Context context, ImageView imageView, String url, int placeholder, int error) {
		// Without an override, Glide sizes the decode to the target view.
		Glide.with(context).load(url).apply(options(placeholder, error)).into(imageView);
	}

	/**
	 * Full resolution, for pictures shown large.
	 */
	public static void setHDImage(Context context, ImageView imageView, String url, int placeholder, int error) {
		// SIZE_ORIGINAL skips downsampling, so a very large picture is decoded at full size in
		// memory.
		Glide.with(context).load(url).apply(options(placeholder, error).override(Target.SIZE_ORIGINAL))
				.into(imageView);
	}

	/**
	 * A big picture decoded down to width x height.
	 */
	public static void setReduceBigImg(Context context, ImageView imageView, String url, int width, int height,
									   int placeholder, int error) {
		// The decode aims at width x height whatever the view's size; for a 4000x3000 picture,
		// 400x300 decodes roughly a tenth per side.
		Glide.with(context).load(url).apply(options(placeholder, error).override(width, height)).into(imageView);
	}

	public static void setNormalImageByGif(Context context, ImageView imageView, int drawableRes, int placeholder,
										   int error) {
		Glide.with(context).load(drawableRes).apply(options(placeholder, error)).into(imageView);
	}

	public static void setNormalFileImage(Context context, ImageView imageView, Bitmap bitmap) {
		// No placeholder or error picture here, since the bitmap is already in memory.
		Glide.with(context).load(bitmap).into(imageView);
	}

	/**
	 * Width and height of a picture file, or null when it is no picture.
	 */
	public static int[] getImageInt(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds only the header is read: decodeFile returns no bitmap and just
		// fills outWidth and outHeight.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A file that cannot be decoded leaves the sizes at -1 or 0, which this check turns into
		// null.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		return new int[]{opts.outWidth, opts.outHeight};
	}
}
