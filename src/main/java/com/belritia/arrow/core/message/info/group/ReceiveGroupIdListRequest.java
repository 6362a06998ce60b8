/*
 * Decodes the group id push: after the shared requestId the body is one int list, read with
 * readIntList and written back with addIntList.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * The ids of the logged-in user's groups.
 */
public class ReceiveGroupIdListRequest extends InfoBaseRequest {
	private List<Integer> GroupIdList;

	public ReceiveGroupIdListRequest() {
		super(CommandDefine.SEND_GROUP_IDS_TO_CLIENT_REQUEST);
	}

	public List<Integer> getGroupIdList() {
		return GroupIdList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		BytesUtils.addIntList(list, GroupIdList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		// The whole field is replaced by the list that readIntList returns on each parse.
		GroupIdList = BytesUtils.readIntList(data, idx);
	}
}
