/*
 * Adapts the xUtils string callback to the simpler StringRequestListener, turning every outcome
 * into onSuccess, onFailure or onCompleted. Bodies beginning with "<" count as failures even on
 * HTTP success, and thrown errors are mapped to short user-facing messages. xUtils calls
 * onFinished last, which fires onCompleted and then drops the listener, so each instance serves
 * one request.
 */
package com.jallerex.api;

import android.text.TextUtils;

import org.xutils.common.Callback;

public class StringCallback implements Callback.CommonCallback<String> {
    /**
     * Null means nobody is notified; onFinished also sets it to null once the request is over.
     */
    private StringRequestListener stringRequestListener;

    public interface StringRequestListener {
        public void onSuccess(String result);

        public void onCompleted();

        public void onFailure(JsonResponse<String> jsonResponse);
    }

    public StringCallback(StringRequestListener stringRequestListener) {
        this.stringRequestListener = stringRequestListener;
    }

    @Override
    public void onSuccess(String result) {
        if (stringRequestListener != null) {
            // A body starting with "<" is markup rather than the expected text, so it goes to
            // onFailure with the raw body as msg and onSuccess is skipped.
            if (result.startsWith("<")) {
                JsonResponse<String> jsonResponse = new JsonResponse<>();
                jsonResponse.setMsg(result);
                stringRequestListener.onFailure(jsonResponse);
            } else {
                stringRequestListener.onSuccess(result);
            }
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        JsonResponse<String> jsonResponse = new JsonResponse<>();
        String msg = throwable.getMessage();
        // TextUtils.isEmpty is true for both null and "", so a throwable with no message still
        // yields a non-null msg.
        if (TextUtils.isEmpty(msg)) {
            msg = "未知错误";
        }
        if (!isOnCallback) {
            // When the error came from the request itself rather than from listener code, the
            // detail is replaced: a message containing both "after" and "ms", such as "connect
            // timed out after 15000ms", gets the retry text, and any other gets the check-network
            // text.
            if (msg.contains("after") && msg.contains("ms")) {
                msg = "网络错误，请重试";
            } else {
                msg = "网络错误，请检查网络";
            }
        }

        jsonResponse.setOnCallback(isOnCallback);
        // Once the branch above has run, msg is one of two fixed texts, so this check only changes
        // msg when isOnCallback is true and the raw message is markup.
        if (msg.startsWith("<")) {
            jsonResponse.setMsg("服务器错误");
        } else {
            jsonResponse.setMsg(msg);
        }
        if (stringRequestListener != null) {
            stringRequestListener.onFailure(jsonResponse);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        if (stringRequestListener != null) {
            stringRequestListener.onCompleted();
        }
        // Runs after onCompleted, so any later onSuccess or onError on this instance notifies no
        // one.
        stringRequestListener = null;
    }
}
