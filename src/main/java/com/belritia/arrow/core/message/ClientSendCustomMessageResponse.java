/*
 * Encodes and decodes the server's reply to a client custom message as two body fields: message
 * id, then result.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a ClientSendCustomMessageRequest: its MessageId and the Result (0 = taken).
 */
public class ClientSendCustomMessageResponse extends ArrowResponse {
	/**
	 * The upper-case field names are also the keys in this message's Gson JSON.
	 */
	private long MessageId;
	/**
	 * Has no setter, so a response built by createResponse carries 0; a received one takes the
	 * server's value in fromBytes.
	 */
	private int Result;

	public ClientSendCustomMessageResponse() {
		super(CommandDefine.SEND_CUSTOM_CLIENT_MESSAGE_RESPONSE);
	}

	public long getMessageId() {
		return MessageId;
	}

	public void setMessageId(long messageId) {
		MessageId = messageId;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(int.class, Result));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		// Reading starts right after the header and must follow toDetailBytes' order, since the
		// index object advances past each field as it is read.
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		MessageId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		Result = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return true;
	}
}
