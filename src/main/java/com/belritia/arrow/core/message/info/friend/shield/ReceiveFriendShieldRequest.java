/*
 * Decodes the friend mute push: after requestId come an int friend id and a short flag, written
 * and read in that order.
 */
package com.belritia.arrow.core.message.info.friend.shield;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * The logged-in user muted (Shield 1) or unmuted (0) friend FriendId on another of their devices.
 */
public class ReceiveFriendShieldRequest extends InfoBaseRequest {
	private int FriendId;
	private short Shield;

	public ReceiveFriendShieldRequest() {
		super(CommandDefine.SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_REQUEST);
	}

	public int getFriendId() {
		return FriendId;
	}

	public short getShield() {
		return Shield;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, FriendId));
		list.add(new BytePair(short.class, Shield));
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		FriendId = readInt(data, idx);
		// The flag is read as Short to match the short written in addPairs; the friend mute flag
		// is a short, whereas the group mute flag is an int.
		Shield = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
	}
}
