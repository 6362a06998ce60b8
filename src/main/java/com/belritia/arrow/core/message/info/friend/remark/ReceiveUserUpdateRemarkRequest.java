/*
 * Decodes the remark change push: after requestId come the friend id and the new remark, an int
 * then a String, and the base class acknowledges the push with requestId.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * The logged-in user's new remark for friend FriendId, made on another of their devices.
 */
public class ReceiveUserUpdateRemarkRequest extends InfoBaseRequest {
	private int FriendId;
	private String FriendRemarkName;

	public ReceiveUserUpdateRemarkRequest() {
		super(CommandDefine.SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_REQUEST);
	}

	public int getFriendId() {
		return FriendId;
	}

	public String getFriendRemarkName() {
		return FriendRemarkName;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, FriendId));
		list.add(new BytePair(String.class, FriendRemarkName));
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		// The read order must stay int before String to match addPairs; swapping them would
		// misread the string's bytes as the id.
		FriendId = readInt(data, idx);
		FriendRemarkName = readString(data, idx);
	}
}
