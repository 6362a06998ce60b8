// Replacement for OkSocket (not served): opens real TCP connections. Each one connects, reads and writes on its
// own threads, frames what it reads with the options' reader protocol, and tells its receivers on the main thread.
package com.xuhao.android.libsocket.sdk;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.protocol.IReaderProtocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class OkSocket {
    public static IConnectionManager open(ConnectionInfo info) {
        return new Connection(info);
    }

    private static class Connection implements IConnectionManager {
        private static final byte[] CLOSE = new byte[0];
        private final ConnectionInfo info;
        private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
        private final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Socket socket = new Socket();
        private OkSocketOptions options = new OkSocketOptions();
        private volatile boolean closing;

        Connection(ConnectionInfo info) {
            this.info = info;
        }

        @Override
        public IConnectionManager option(OkSocketOptions options) {
            this.options = options;
            return this;
        }

        @Override
        public void registerReceiver(SocketActionAdapter receiver) {
            receivers.add(receiver);
        }

        @Override
        public void unRegisterReceiver(SocketActionAdapter receiver) {
            receivers.remove(receiver);
        }

        @Override
        public void connect() {
            new Thread(() -> {
                try {
                    socket.connect(new InetSocketAddress(info.ip, info.port), 5000);
                } catch (IOException e) {
                    // Every receiver call here gets null as its first argument, where the library
                    // passes a context.
                    tell(r -> r.onSocketConnectionFailed(null, info, SocketActionAdapter.ACTION_CONNECTION_FAILED, e));
                    return;
                }
                tell(r -> r.onSocketConnectionSuccess(null, info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS));
                new Thread(this::write, "OkSocket-write").start();
                read();
            }, "OkSocket-read").start();
        }

        @Override
        public void send(ISendable sendable) {
            if (!closing) {
                queue.add(sendable.parse());
            }
        }

        @Override
        public void disconnect() {
            closing = true;
            queue.add(CLOSE);
            if (!socket.isConnected()) {
                close();
            }
        }

        private void read() {
            IReaderProtocol protocol = options.readerProtocol;
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] header = new byte[protocol.getHeaderLength()];
                    in.readFully(header);
                    byte[] body = new byte[protocol.getBodyLength(header, ByteOrder.BIG_ENDIAN)];
                    in.readFully(body);
                    tell(r -> r.onSocketReadResponse(null, info, SocketActionAdapter.ACTION_READ_RESPONSE, new OriginalData(body)));
                }
            } catch (IOException e) {
                // Nothing here opens the connection again, unlike the library, whose reconnection
                // manager by default tries to reconnect after a connection ends with an error.
                close();
                tell(r -> r.onSocketDisconnection(null, info, SocketActionAdapter.ACTION_DISCONNECTION, closing ? null : e));
            }
        }

        private void write() {
            try {
                OutputStream out = socket.getOutputStream();
                for (byte[] bytes = queue.take(); bytes != CLOSE; bytes = queue.take()) {
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException | InterruptedException ignored) {
                // The reader sees the connection end and tells the receivers.
            }
            close();
        }

        private void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private interface Call {
            void on(SocketActionAdapter receiver);
        }

        private void tell(Call call) {
            main.post(() -> {
                for (SocketActionAdapter receiver : receivers) {
                    call.on(receiver);
                }
            });
        }
    }
}
