/*
 * Holds the reply to a withdraw request: the echoed request, source, target and group identifiers
 * plus an int Result. toDetailBytes and fromBytes encode and decode these five fields in the same
 * order after the base header. RecallMessageRequest.createResponse fills in everything except
 * Result.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class RecallMessageResponse extends ArrowResponse {

	private long RequestId;
	private int  SourceId;
	private int  TargetId;
	private int  GroupId;
	private int  Result;
	
	/**
	 * The code is always 1042 (WITHDRAW_MESSAGE_GROUP_RESPONSE), never 1043, whether or not
	 * GroupId is set.
	 */
	public RecallMessageResponse() {
		super(MessageFormat.WITHDRAW_MESSAGE_GROUP_RESPONSE.getValue());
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
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}

	/**
	 * Wire order is RequestId, SourceId, TargetId, GroupId and then Result, and fromBytes reads
	 * them in exactly this sequence.
	 */
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, SourceId));
		list.add(new BytePair(int.class, TargetId));
		list.add(new BytePair(int.class, GroupId));
		list.add(new BytePair(int.class, Result));
		return BytesUtils.value2ByteArray(list);
	}
	
	@Override
	public boolean fromBytes(byte[] data) {
		// The base class header is checked first, and a false result returns before any field is
		// read.
		if(!super.fromBytes(data)) return false;
		// Reading starts at the offset the base class reports, and the one index object is passed
		// to every read in turn.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		RequestId = (Long)BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		SourceId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		TargetId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		GroupId = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		Result = (Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		return true;
	}

	/**
	 * Prints all five decoded fields, which makes it possible to check a decoded reply against
	 * what was sent.
	 */
	@Override
	public String toString() {
		return "RecallMessageResponse [RequestId=" + RequestId
				+ ", SourceId=" + SourceId + ", TargetId=" + TargetId
				+ ", GroupId=" + GroupId + ", Result=" + Result
				+ "]";
	}

	
	
}
