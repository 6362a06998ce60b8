/*
 * Appends ReceiveUserId as the last int after the group fields. noticePairs writes it and
 * readNotice reads it from the index the group base returns. Since createResponse is not
 * overridden, the reply is the base AckResponse under the next command.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * SourceId dissolved the group; ReceiveUserId is the member this copy of the notice is for.
 */
public class DeleteGroupRequest extends GroupNotifyBaseRequest {
	private int ReceiveUserId;

	public DeleteGroupRequest() {
		super(CommandDefine.DELETE_GROUP_REQUEST);
	}

	public int getReceiveUserId() {
		return ReceiveUserId;
	}

	public void setReceiveUserId(int receiveUserId) {
		ReceiveUserId = receiveUserId;
	}

	@Override
	protected List<BytePair> noticePairs() {
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(int.class, ReceiveUserId));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		ReceiveUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return idx;
	}
}
