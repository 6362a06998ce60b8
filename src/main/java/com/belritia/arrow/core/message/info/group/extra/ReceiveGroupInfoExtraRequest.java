/*
 * Decodes the single group push after requestId: id, name, icon, type and mute flag as int,
 * String, String, int and int. It carries the GroupInfo fields in the same order plus the flag,
 * but has no count prefix since it holds one group.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * One group's information, for a group the logged-in user has just joined.
 */
public class ReceiveGroupInfoExtraRequest extends InfoBaseRequest {
	private int GroupId;
	private String GroupName;
	private String GroupIcon;
	private int GroupType;
	private int Shield;

	public ReceiveGroupInfoExtraRequest() {
		super(CommandDefine.SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_REQUEST);
	}

	public int getGroupId() {
		return GroupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public String getGroupIcon() {
		return GroupIcon;
	}

	public int getGroupType() {
		return GroupType;
	}

	public int getShield() {
		return Shield;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, GroupId));
		list.add(new BytePair(String.class, GroupName));
		list.add(new BytePair(String.class, GroupIcon));
		list.add(new BytePair(int.class, GroupType));
		list.add(new BytePair(int.class, Shield));
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		// The order must match addPairs exactly; the two Strings sit between the ints, so a change
		// in either method shifts all later fields.
		GroupId = readInt(data, idx);
		GroupName = readString(data, idx);
		GroupIcon = readString(data, idx);
		GroupType = readInt(data, idx);
		Shield = readInt(data, idx);
	}
}
