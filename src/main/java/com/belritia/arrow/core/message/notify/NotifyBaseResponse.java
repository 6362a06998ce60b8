/*
 * Provides the shared reply body for notices: a long RequestId, then an int Result. toDetailBytes
 * writes them, and fromBytes reads them with one advancing index from serverResponseOffset().
 * Subclasses only choose the command, and the notice's createResponse fills in RequestId.
 */
package com.belritia.arrow.core.message.notify;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a notice: its RequestId and a Result (0 = done). Wire order: RequestId, Result.
 */
public abstract class NotifyBaseResponse extends ArrowResponse {
	private long RequestId;
	/**
	 * Stays 0 unless setResult is called, so a newly created reply reports the notice as done.
	 */
	private int Result;

	public NotifyBaseResponse(short command) {
		super(command);
	}

	public void setRequestId(long requestId) {
		RequestId = requestId;
	}

	public void setResult(int result) {
		Result = result;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, Result));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		RequestId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		Result = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return true;
	}
}
