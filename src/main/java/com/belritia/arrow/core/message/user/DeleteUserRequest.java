/*
 * Writes and parses a standalone notice that does not extend NotifyBaseRequest. Its three fields
 * are read with one advancing index from serverResponseOffset(). createResponse acknowledges it
 * under DELETE_USER_RESPONSE with the parsed RequestId.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.AckResponse;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice that the logged-in user UserId was deleted. Wire order: RequestId, UserId, DateTime.
 */
public class DeleteUserRequest extends ArrowRequest {
	private long RequestId;
	private int UserId;
	private long DateTime;

	public DeleteUserRequest() {
		super(CommandDefine.DELETE_USER_REQUEST);
	}

	@Override
	public ArrowResponse createResponse() {
		// RequestId is whatever fromBytes last read, so acknowledging before any parse sends 0.
		return new AckResponse(CommandDefine.DELETE_USER_RESPONSE, RequestId);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, UserId));
		list.add(new BytePair(long.class, DateTime));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If the header is rejected, this returns false, and RequestId, UserId and DateTime keep
		// their previous values.
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// The read order must match toDetailBytes: long, int, long.
		RequestId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		UserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		DateTime = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		return true;
	}
}
