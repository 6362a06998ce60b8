/*
 * Reply to the password-change notice. It carries only the request id, which createResponse on the
 * request copies in. toDetailBytes writes that id as a single long. fromBytes reads it back from
 * the offset given by serverResponseOffset.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdatePasswordNotifyResponse extends ArrowResponse {
	private long requestId;

	/**
	 * @return the requestId
	 */
	public long getRequestId() {
		return requestId;
	}

	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public UpdatePasswordNotifyResponse() {
		super(CommandDefine.MODIFY_PASSWORD_NOTIFY_RESPONSE);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> pair = new ArrayList<BytePair>();
		// The body is exactly one long. fromBytes reads a single Long, so the two must stay in
		// step.
		pair.add(new BytePair(long.class, requestId));
		return BytesUtils.value2ByteArray(pair);
	}


	@Override
	public boolean fromBytes(byte[] bytes) {
		int startIndex = this.serverResponseOffset();
		BytesUtils.BytesIndexObject bytesObject = new BytesUtils.BytesIndexObject(startIndex);
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, bytesObject);
		// Returns true whenever the read finishes without throwing.
		return true;
	}
}
