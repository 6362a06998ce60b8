// Replacement for OkSocket (not served): something to send, as the bytes that go on the wire.
package com.xuhao.android.libsocket.sdk.bean;

public interface ISendable {
    byte[] parse();
}
