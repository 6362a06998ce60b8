/*
 * Decodes the group mute push: after requestId come an int group id and an int flag, written and
 * read in that order.
 */
package com.belritia.arrow.core.message.info.group.shield;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * The logged-in user muted (Shield 1) or unmuted (0) group GroupId on another of their devices.
 */
public class ReceiveGroupShieldRequest extends InfoBaseRequest {
	private int GroupId;
	private int Shield;

	public ReceiveGroupShieldRequest() {
		super(CommandDefine.SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_REQUEST);
	}

	public int getGroupId() {
		return GroupId;
	}

	public int getShield() {
		return Shield;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, GroupId));
		list.add(new BytePair(int.class, Shield));
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupId = readInt(data, idx);
		// The flag is read as an int, matching addPairs, whereas the friend mute push uses a short
		// for the same kind of flag.
		Shield = readInt(data, idx);
	}
}
