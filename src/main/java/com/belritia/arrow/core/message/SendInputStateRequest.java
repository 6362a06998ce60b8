/*
 * Carries an input-state message made of message and request ids, user and target ids, action and
 * input types and a time, turns it into bytes and back, and builds the matching
 * SendInputStateResponse. toDetailBytes and fromBytes must list the same seven values in the same
 * order: two longs, four ints, then a long. The reader shares one advancing index and has no field
 * tags. createResponse copies six of those values and leaves DateTime behind.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendInputStateRequest extends MessageBaseRequest {
	private long MessageId;
    private long RequestId;
    private  int UserId;
    private int TargetId;
    private int ActionType;
    private int InputType;
    private long DateTime;
    
    public SendInputStateRequest() {
        super(CommandDefine.SEND_INPUT_STATE_REQUEST);
    }

	/**
	 * Echoes the identifying fields into the reply. DateTime is not copied, and the response's
	 * Result keeps the int default of 0 until setResult is called.
	 */
	@Override
	public ArrowResponse createResponse() {
		SendInputStateResponse response = new SendInputStateResponse();
		response.setMessageId(this.MessageId);
		response.setRequestId(this.RequestId);
		response.setUserId(this.UserId);
		response.setTargetId(this.TargetId);
		response.setActionType(this.ActionType);
		response.setInputType(this.InputType);
		return response;
	}

	public long getMessageId() {
		return MessageId;
	}

	public void setMessageId(long messageId) {
		MessageId = messageId;
	}

	public long getRequestId() {
		return RequestId;
	}

	public void setRequestId(long requestId) {
		RequestId = requestId;
	}

	/**
	 * These override base-class accessors, so callers holding the base type read and write this
	 * class's own UserId field.
	 */
	@Override
	public int getUserId() {
		return UserId;
	}

	@Override
	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getTargetId() {
		return TargetId;
	}

	public void setTargetId(int targetId) {
		TargetId = targetId;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public int getInputType() {
		return InputType;
	}

	public void setInputType(int inputType) {
		InputType = inputType;
	}

	public long getDateTime() {
		return DateTime;
	}

	public void setDateTime(long dateTime) {
		DateTime = dateTime;
	}

	@Override
	protected byte[] toDetailBytes() {
		// The order here is the wire layout. Adding or moving an entry means changing fromBytes
		// the same way, or every later field is read from the wrong bytes.
		final List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, UserId));
		list.add(new BytePair(int.class, TargetId));
		list.add(new BytePair(int.class, ActionType));
		list.add(new BytePair(int.class, InputType));
		list.add(new BytePair(long.class, DateTime));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// Reading begins past serverResponseOffset(), so the base header bytes are skipped. The
		// method returns true whatever the array holds.
		int offset = serverResponseOffset();
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(offset);
		MessageId = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		RequestId = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		UserId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		TargetId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		ActionType = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		InputType = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		DateTime = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		return true;
	}

}
