/*
 * Encodes and decodes a custom message as six body fields and acknowledges it with an AckResponse
 * carrying its id. The upper-case field names double as the Gson JSON keys of the text
 * MessageOperator hands to the service. The protected constructor lets
 * ClientSendCustomMessageRequest keep this layout under its own command.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.AckResponse;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom message the server hands to this client: the app-level custom server and command it belongs
 * to, and its data. Wire order: MessageId, SourceId, TargetId, CustomServerId, CustomCommand, Data.
 */
public class ServerSendCustomMessageRequest extends ArrowRequest {
	private long MessageId;
	private int SourceId;
	private int TargetId;
	private short CustomServerId;
	private short CustomCommand;
	/**
	 * The payload is written as one byte-array pair; how its length is framed is decided by
	 * BytesUtils.
	 */
	private byte[] Data;

	public ServerSendCustomMessageRequest() {
		this(CommandDefine.SEND_CUSTOM_SERVER_MESSAGE_REQUEST);
	}

	/**
	 * Lets a subclass reuse these fields and this layout while sending a different command.
	 */
	protected ServerSendCustomMessageRequest(short command) {
		super(command);
	}

	public long getMessageId() {
		return MessageId;
	}

	public void setMessageId(long messageId) {
		MessageId = messageId;
	}

	public int getSourceId() {
		return SourceId;
	}

	public void setSourceId(int sourceId) {
		SourceId = sourceId;
	}

	public int getTargetId() {
		return TargetId;
	}

	public void setTargetId(int targetId) {
		TargetId = targetId;
	}

	public short getCustomServerId() {
		return CustomServerId;
	}

	public void setCustomServerId(short customServerId) {
		CustomServerId = customServerId;
	}

	public short getCustomCommand() {
		return CustomCommand;
	}

	public void setCustomCommand(short customCommand) {
		CustomCommand = customCommand;
	}

	public byte[] getData() {
		return Data;
	}

	public void setData(byte[] data) {
		Data = data;
	}

	@Override
	public ArrowResponse createResponse() {
		// The acknowledgement echoes only MessageId; a subclass may return a richer answer, as
		// ClientSendCustomMessageRequest does.
		return new AckResponse(CommandDefine.SEND_CUSTOM_SERVER_MESSAGE_RESPONSE, MessageId);
	}

	@Override
	protected byte[] toDetailBytes() {
		// This order is the wire contract: fromBytes reads the same six fields in the same
		// sequence, so a field added to one must go into the other at the same place.
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(int.class, SourceId));
		list.add(new BytePair(int.class, TargetId));
		list.add(new BytePair(short.class, CustomServerId));
		list.add(new BytePair(short.class, CustomCommand));
		list.add(new BytePair(byte[].class, Data));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// The header check compares the frame's command with this instance's, so an instance only
		// accepts frames carrying the command it was constructed with.
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		MessageId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		SourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		TargetId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		CustomServerId = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		CustomCommand = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		Data = (byte[]) BytesUtils.byteArray2Value(byte[].class, data, idx);
		return true;
	}
}
