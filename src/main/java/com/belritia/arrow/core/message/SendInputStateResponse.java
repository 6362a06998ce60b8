/*
 * Reply to an input-state request. It repeats the request's message and request ids, user and
 * target ids, and action and input types, and adds a Result code.
 * SendInputStateRequest.createResponse fills every field except Result, which stays 0 unless
 * setResult is called. The byte layout is two longs followed by five ints.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendInputStateResponse extends ArrowResponse {
	private long MessageId;
    private long RequestId;
    private int UserId;
    private int TargetId;
    private int ActionType;
    private int InputType;
    /**
     * Result is the only field the request does not supply, and it is written last on the wire,
     * after InputType.
     */
    private int Result;
	public SendInputStateResponse() {
		super(CommandDefine.SEND_INPUT_STATE_RESPONSE);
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
	public int getUserId() {
		return UserId;
	}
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
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	@Override
	protected byte[] toDetailBytes() {
		// The first six values follow the request's layout. The seventh is Result, encoded as an
		// int, where the request puts DateTime as a long. fromBytes must follow this list entry
		// for entry.
		final List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, UserId));
		list.add(new BytePair(int.class, TargetId));
		list.add(new BytePair(int.class, ActionType));
		list.add(new BytePair(int.class, InputType));
		list.add(new BytePair(int.class, Result));
		return BytesUtils.value2ByteArray(list);
	}
	/**
	 * Reading starts after serverResponseOffset(), and one index object is shared across the
	 * calls, so the values are read in toDetailBytes order. The result is true for any input.
	 */
	@Override
	public boolean fromBytes(byte[] data) {
		int offset = serverResponseOffset();
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(offset);
		MessageId = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		RequestId = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		UserId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		TargetId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		ActionType = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		InputType = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		// Read last, matching its place as the final entry in toDetailBytes. Moving it would shift
		// which bytes feed Result.
		Result = (Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		return true;
	}
	

}
