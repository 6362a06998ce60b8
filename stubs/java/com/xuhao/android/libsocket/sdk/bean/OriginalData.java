// Replacement for OkSocket (not served): one frame as read; the reader protocol has taken off its header.
package com.xuhao.android.libsocket.sdk.bean;

public class OriginalData {
    private final byte[] bodyBytes;

    public OriginalData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
