/*
 * Decodes the friend id push: after the shared requestId the body is a single int list read by
 * readIntList, and the base class acknowledges the push with requestId.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * The ids of the logged-in user's friends.
 */
public class ReceiveUserIdListRequest extends InfoBaseRequest {
	private List<Integer> FriendIdList;

	public ReceiveUserIdListRequest() {
		super(CommandDefine.SEND_FRIEND_IDS_TO_CLIENT_REQUEST);
	}

	public List<Integer> getFriendIdList() {
		return FriendIdList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		// Writing mirrors read, so a decoded message re-encodes to the same body.
		BytesUtils.addIntList(list, FriendIdList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		FriendIdList = BytesUtils.readIntList(data, idx);
	}
}
