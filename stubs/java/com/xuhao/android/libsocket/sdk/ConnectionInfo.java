// Replacement for OkSocket (not served): where a connection goes.
package com.xuhao.android.libsocket.sdk;

public class ConnectionInfo {
    final String ip;
    final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
