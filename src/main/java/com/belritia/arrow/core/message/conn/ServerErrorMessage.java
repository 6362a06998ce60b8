/*
 * Encodes and decodes the server's error report as two values after the base header: a short
 * command followed by an int code, read back in that same order.
 */
package com.belritia.arrow.core.message.conn;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's report that it could not handle a message: the command it refused and an error code.
 */
public class ServerErrorMessage extends ArrowResponse {
	private short ErrorCommand;
	private int ErrorCode;

	public ServerErrorMessage() {
		super(CommandDefine.SERVER_ERROR_MESSAGE_REQUEST);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(short.class, ErrorCommand));
		list.add(new BytePair(int.class, ErrorCode));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// Nothing is read unless the base class accepted the header; the cursor then starts at
		// serverResponseOffset(), past that header.
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		ErrorCommand = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		ErrorCode = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return true;
	}
}
