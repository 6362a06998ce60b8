/*
 * Appends RequestType after the group fields that GroupNotifyBaseRequest adds to the notice
 * layout. noticePairs writes it and readNotice reads it from the returned index. Since
 * createResponse is not overridden, the reply is the base AckResponse under the next command.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * RequestType 1: SourceId invites TargetId into the group; 2: SourceId applies to join it.
 */
public class AddGroupMemberRequest extends GroupNotifyBaseRequest {
	/**
	 * Values other than 1 and 2 are passed through without any check.
	 */
	private int RequestType;

	public AddGroupMemberRequest() {
		super(CommandDefine.ADD_GROUP_MEMBER_REQUEST);
	}

	public int getRequestType() {
		return RequestType;
	}

	public void setRequestType(int requestType) {
		RequestType = requestType;
	}

	@Override
	protected List<BytePair> noticePairs() {
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(int.class, RequestType));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		RequestType = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return idx;
	}
}
