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
 * Downloads downUrl into saveFilePath (folders made as needed) off the main thread; the listener
 * hears onStart, then onSuccess(saveFilePath) or onFailure, on the context's main thread.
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
        Handler main = new Handler(context.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (downListener != null) {
                    downListener.onStart();
                }
            }
        });
        HttpException error = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = new HttpException(conn.getResponseCode(), conn.getResponseMessage());
                } else {
                    File file = new File(saveFilePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            error = new HttpException(0, String.valueOf(e.getMessage()));
        }
        final HttpException failure = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (downListener == null) {
                    return;
                }
                if (failure == null) {
                    downListener.onSuccess(saveFilePath);
                } else {
                    downListener.onFailure(failure, failure.getMessage());
                }
            }
        });
    }
}
