/*
 * Starts an xUtils GET download into a fixed file and returns a handle that can cancel it.
 */
package com.belritia.im.kit.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * HTTP transfers through xUtils (x.Ext.init must have run).
 */
public class HttpProcessor {

    /**
     * Downloads url into saveFile, making its folder; progress and the result go to the callback.
     */
    public static Callback.Cancelable DownLoadFile(String url, String saveFile, Callback.ProgressCallback<File> callback) {
        // The folder is made first so writing the file does not fail on a missing directory.
        File parent = new File(saveFile).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(saveFile);
        // Auto-rename is off so the file lands at exactly saveFile.
        params.setAutoRename(false);
        return x.http().get(params, callback);
    }
}
