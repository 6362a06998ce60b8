/*
 * Outgoing acknowledgement whose body is just the acknowledged request's id as one long. It adds
 * no fromBytes, so a received one only gets the header check.
 */
package com.belritia.arrow.core.message.base;

import com.belritia.arrow.utils.BytesUtils;

import java.util.Collections;

/**
 * The acknowledgement of a pushed request whose answer carries nothing but the request's id.
 */
public class AckResponse extends ArrowResponse {
	private long RequestId;

	public AckResponse(short command, long requestId) {
		super(command);
		RequestId = requestId;
	}

	@Override
	protected byte[] toDetailBytes() {
		return BytesUtils.value2ByteArray(Collections.singletonList(new BytePair(long.class, RequestId)));
	}
}
