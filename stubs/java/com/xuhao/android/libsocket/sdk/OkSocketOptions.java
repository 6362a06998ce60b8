// Replacement for OkSocket (not served): a connection's options; the reader protocol frames what is read.
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.protocol.IReaderProtocol;

public class OkSocketOptions {
    /**
     * Null until set, whereas OkSocket's default options come with a DefaultNormalReaderProtocol.
     */
    IReaderProtocol readerProtocol;

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
