/*
 * Builds the member id query: the caller sets the group ids, which go on the wire as an int list
 * after requestId, and read decodes the same shape.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * Asks for the member ids of these groups; the server pushes a ReceiveGroupMemberListRequest.
 */
public class SendGetGroupMemberListRequest extends InfoBaseRequest {
	private List<Integer> GroupIdList;

	public SendGetGroupMemberListRequest() {
		super(CommandDefine.GET_GROUP_MEMBER_IDS_REQUEST);
	}

	public void setGroupIdList(List<Integer> groupIdList) {
		GroupIdList = groupIdList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		// The list reference given to setGroupIdList is read only at encoding time, so changes
		// made to it before sending are what gets sent.
		BytesUtils.addIntList(list, GroupIdList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupIdList = BytesUtils.readIntList(data, idx);
	}
}
