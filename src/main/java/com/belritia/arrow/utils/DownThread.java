/*
 * Streams a URL into a file on its own thread and reports through a listener whose calls are all
 * posted to a main-looper Handler, so they arrive in order: start, one progress call per chunk,
 * then success or failure. All setters must be called before start, and context is read first.
 */
package com.belritia.arrow.utils;

import android.content.Context;
import android.os.Handler;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;

import org.xutils.ex.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads downUrl into the file saveFilePath on its own thread. The listener hears the start, the
 * progress, and then the saved file's path or the failure, on the main thread.
 */
public class DownThread extends Thread {
	private Context context;
	private String downUrl;
	private String saveFilePath;
	private ArrowHttpProcessListener<String> downListener;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public void setDownListener(ArrowHttpProcessListener<String> downListener) {
		this.downListener = downListener;
	}

	@Override
	public void run() {
		final Handler main = new Handler(context.getMainLooper());
		// A default listener stands in for a null one so the posts below need no null check.
		final ArrowHttpProcessListener<String> listener = downListener == null
				? new ArrowHttpProcessListener<String>() : downListener;
		main.post(listener::onStart);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException(conn.getResponseCode(), conn.getResponseMessage());
			}
			// getContentLength gives -1 when the server sends no length, and that -1 is passed to
			// onLoading as total.
			final long total = conn.getContentLength();
			File file = new File(saveFilePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					// current is a final copy for the lambda; if each read fills the buffer, a
					// 20000-byte body reports 8192, 16384 and 20000.
					final long current = done += n;
					main.post(() -> listener.onLoading(total, current, false));
				}
			}
			// Posted after try-with-resources has closed both streams, so the file is complete
			// when onSuccess runs.
			main.post(() -> listener.onSuccess(saveFilePath));
		} catch (final HttpException e) {
			main.post(() -> listener.onFailure(e, e.getMessage()));
		} catch (final IOException e) {
			// Other I/O errors reach the listener wrapped in an HttpException with code 0.
			main.post(() -> listener.onFailure(new HttpException(0, e.toString()), e.toString()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
