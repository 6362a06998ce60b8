/*
 * Plain holder for a failed request. msg has a getter and a setter, while onCallback can only be
 * set, since this class has no getter for it.
 */
package com.jallerex.api;

/**
 * What a failed request hands to StringCallback.StringRequestListener.onFailure: the message, and whether the
 * error was raised inside the callback itself.
 */
public class JsonResponse<T> {
    private String msg;
    private boolean onCallback;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOnCallback(boolean onCallback) {
        this.onCallback = onCallback;
    }
}
