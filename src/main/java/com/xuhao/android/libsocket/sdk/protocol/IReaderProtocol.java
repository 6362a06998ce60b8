/*
 * Socket framing contract: a fixed header length, and a body length computed from given bytes in a
 * given byte order.
 */
package com.xuhao.android.libsocket.sdk.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getBodyLength(byte[] bytes, ByteOrder byteOrder);

    int getHeaderLength();
}
