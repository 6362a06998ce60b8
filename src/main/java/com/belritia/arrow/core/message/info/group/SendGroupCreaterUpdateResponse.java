/*
 * Acknowledgement for the group next-manager notice. It carries only the request id, which
 * SendGroupCreaterUpdateRequest.createResponse copies in from the notice.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGroupCreaterUpdateResponse extends ArrowResponse {
	private long RequestId;

	public SendGroupCreaterUpdateResponse() {
		super(CommandDefine.SEND_GROUP_CREATOR_IS_UPDATE_RESPONSE);
	}

	public long getRequestId() {
		return RequestId;
	}

	public void setRequestId(long requestId) {
		RequestId = requestId;
	}

	@Override
	protected byte[] toDetailBytes() {
		final List<BytePair> list = new ArrayList<BytePair>();
		// The whole payload is this single long, so fromBytes reads exactly one Long after
		// serverResponseOffset() and returns true whatever the data.
		list.add(new BytePair(long.class, RequestId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		int offset = serverResponseOffset();
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(offset);
		RequestId = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		return true;
	}

}
