/*
 * Holds a withdraw-message request: the identifiers of the parties and group, the message id, a
 * time value and a group type. toDetailBytes writes these after the base header, and fromBytes
 * reads them back in the same order. createResponse builds the reply, which echoes the request's
 * identifiers.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class RecallMessageRequest extends ArrowRequest{
	private long RequestId;
	private int SourceId;
	private int TargetId;
	private int GroupId;
	private int GroupType;
	private long MessageId;
	private long DateTime;
	
	/**
	 * Passes code 1041 to the base class, so the base class can frame this request under that
	 * code.
	 */
	public RecallMessageRequest() {
		super(MessageFormat.WITHDRAW_MESSAGE_REQUEST.getValue());
	}
	
	public long getRequestId() {
		return RequestId;
	}

	public void setRequestId(long requestId) {
		RequestId = requestId;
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

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	public long getMessageId() {
		return MessageId;
	}

	public void setMessageId(long messageId) {
		MessageId = messageId;
	}

	public long getDateTime() {
		return DateTime;
	}

	public void setDateTime(long dateTime) {
		DateTime = dateTime;
	}

	public int getGroupType() {
		return GroupType;
	}

	public void setGroupType(int groupType) {
		GroupType = groupType;
	}

	/**
	 * Copies RequestId, GroupId, SourceId and TargetId into the reply. MessageId, DateTime and
	 * GroupType are not carried over, and the reply's Result stays at the int default of 0 until a
	 * caller sets it.
	 */
	@Override
	public ArrowResponse createResponse() {
		RecallMessageResponse response = new RecallMessageResponse();
		response.setRequestId(this.getRequestId());
		response.setGroupId(this.getGroupId());
		response.setSourceId(this.getSourceId());
		response.setTargetId(this.getTargetId());
		return response;
	}

	/**
	 * Field order here is the wire layout. GroupType is written last even though it is declared
	 * before MessageId, and fromBytes must keep exactly this order.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, SourceId));
		list.add(new BytePair(int.class, TargetId));
		list.add(new BytePair(int.class, GroupId));
		list.add(new BytePair(long.class, MessageId));
		list.add(new BytePair(long.class, DateTime));
		list.add(new BytePair(int.class, GroupType));
		return BytesUtils.value2ByteArray(list);
	}
	
	@Override
	public boolean fromBytes(byte[] data) {
		// Lets the base class parse its header first. A false result stops decoding before any
		// field is touched.
		if(!super.fromBytes(data)) return false;
		// Decoding starts at the offset the base class reports. The same index object is passed to
		// every read below, so the reads must follow toDetailBytes order.
		BytesUtils.BytesIndexObject bytesObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// The casts unbox the values, so a null from the reader throws NullPointerException
		// instead of making this method return false.
		RequestId = (Long)BytesUtils.byteArray2Value(Long.class, data, bytesObject);
		SourceId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
		TargetId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
		GroupId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
		MessageId = (Long)BytesUtils.byteArray2Value(Long.class, data, bytesObject);
		DateTime = (Long)BytesUtils.byteArray2Value(Long.class, data, bytesObject);
		GroupType = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesObject);
		return true;
	}

	
}
