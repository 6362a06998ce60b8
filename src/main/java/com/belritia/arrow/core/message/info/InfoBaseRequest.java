/*
 * Fixes, as a template, the shape every info message shares. toDetailBytes writes requestId and
 * then asks the subclass to append its pairs through addPairs. fromBytes reads requestId and then
 * hands the same cursor to read. Subclasses must write and read their fields in the same order,
 * since read starts exactly where requestId ended. readInt and readString are shorthand for the
 * two most common reads.
 */
package com.belritia.arrow.core.message.info;

import com.belritia.arrow.core.message.base.AckResponse;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the friend and group information sync. Its wire starts with requestId, subclasses
 * append their fields; it is acknowledged with the requestId under the next command.
 */
public abstract class InfoBaseRequest extends ArrowRequest {
	private long requestId;

	public InfoBaseRequest(short command) {
		super(command);
	}

	@Override
	public ArrowResponse createResponse() {
		// The ack echoes requestId as last set by fromBytes, under this command plus one.
		return new AckResponse((short) (getCommand() + 1), requestId);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, requestId));
		addPairs(list);
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		read(data, idx);
		return true;
	}

	protected abstract void addPairs(List<BytePair> list);

	protected abstract void read(byte[] data, BytesUtils.BytesIndexObject idx);

	protected static int readInt(byte[] data, BytesUtils.BytesIndexObject idx) {
		return (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
	}

	protected static String readString(byte[] data, BytesUtils.BytesIndexObject idx) {
		return (String) BytesUtils.byteArray2Value(String.class, data, idx);
	}
}
