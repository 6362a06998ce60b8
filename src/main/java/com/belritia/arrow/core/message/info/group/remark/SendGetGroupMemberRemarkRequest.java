/*
 * Builds the member remark query: the group ids set by the caller go after requestId as a single
 * int list, and read decodes that same list.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * Asks for the members' remarks in these groups; the server pushes a ReceiveGroupMemberRemarkRequest.
 */
public class SendGetGroupMemberRemarkRequest extends InfoBaseRequest {
	private List<Integer> GroupIdList;

	public SendGetGroupMemberRemarkRequest() {
		super(CommandDefine.GET_GROUP_MEMBER_DETAILS_REQUEST);
	}

	public void setGroupIdList(List<Integer> groupIdList) {
		GroupIdList = groupIdList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		// The body has the same shape as the member id query; only the command in the constructor
		// tells the two apart.
		BytesUtils.addIntList(list, GroupIdList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupIdList = BytesUtils.readIntList(data, idx);
	}
}
