// Replacement for OkSocket (not served): one TCP connection, with the receivers told what happens on it.
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);

    /** Connects in the background; receivers hear of success or failure. */
    void connect();

    /** Queues the bytes; they are written in order once connected. */
    void send(ISendable sendable);

    /** Writes what is queued, then closes the connection. */
    void disconnect();
}
