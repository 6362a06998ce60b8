/*
 * Extends the notice layout by one int. noticePairs appends Status after the base fields, and
 * readNotice reads it from the index the base returns, which keeps writing and parsing in step.
 * Its reply is a ResultOfAddFriendsResponse bound to this RequestId.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * SourceId's answer to TargetId's friend request: Status (1 agreed, 2 refused) follows the notice fields.
 */
public class ResultOfAddFriendsRequest extends NotifyBaseRequest {
	private int Status;

	public ResultOfAddFriendsRequest() {
		super(CommandDefine.RESULT_OF_ADD_FRIEND_REQUEST);
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public ResultOfAddFriendsResponse createResponse() {
		ResultOfAddFriendsResponse response = new ResultOfAddFriendsResponse();
		response.setRequestId(getRequestId());
		return response;
	}

	@Override
	protected List<BytePair> noticePairs() {
		// super.noticePairs() must run first so that Status lands after the six common fields,
		// which is where readNotice looks for it.
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(int.class, Status));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		Status = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return idx;
	}
}
