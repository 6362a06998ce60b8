/*
 * Serializes the server's reply to a chat message as four body fields. When the reply is built
 * locally, those fields are filled from the request it answers.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a chat message: the sender's local id, the server's id and time, and the
 * result (0 = delivered).
 */
public abstract class MessageBaseResponse extends ArrowResponse {
	private long SendMessageRequestId;
	private long MessageId;
	private long DateTime;
	private int Result;

	public MessageBaseResponse(short command) {
		super(command);
	}

	public long getSendMessageRequestId() {
		return SendMessageRequestId;
	}

	public long getMessageId() {
		return MessageId;
	}

	public long getDateTime() {
		return DateTime;
	}

	public int getResult() {
		return Result;
	}

	/**
	 * Answers the given message with this result.
	 */
	public void setResult(MessageBaseRequest request, int result) {
		// Copies the request's ids and time so the sender can match the reply. For example, a
		// request with chatMessageId 5 and serverMessageId 900 yields SendMessageRequestId 5 and
		// MessageId 900.
		SendMessageRequestId = request.getChatMessageId();
		MessageId = request.getServerMessageId();
		DateTime = request.getChatRecordReceiveTime();
		Result = result;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, SendMessageRequestId));
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(long.class, DateTime));
		list.add(new BytePair(int.class, Result));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		// Reads the four fields from the body start in the order toDetailBytes writes them;
		// changing one order without the other shifts every later field.
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		SendMessageRequestId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		MessageId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		DateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		Result = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return true;
	}
}
