/*
 * Decodes the group detail push into GroupInfoExtra entries after requestId. Unlike in the friend
 * detail push, every field here is an int, so each entry is three ints behind a count. read fills
 * the getter-only nested objects directly.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's groups with their type (1 discussion group, 2 group) and mute flag: a count,
 * then each group's GroupId, IsGroup and IsShield.
 */
public class ReceiveGroupInfoExtraListRequest extends InfoBaseRequest {
	private List<GroupInfoExtra> GroupInfoExtraList = new ArrayList<GroupInfoExtra>();

	public ReceiveGroupInfoExtraListRequest() {
		super(CommandDefine.SEND_GROUP_DETAILS_TO_CLIENT_REQUEST);
	}

	public List<GroupInfoExtra> getGroupInfoExtraList() {
		return GroupInfoExtraList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		// The count goes first so that read knows how many triples follow; it is taken from the
		// list size at encoding time.
		list.add(new BytePair(int.class, GroupInfoExtraList.size()));
		for (GroupInfoExtra extra : GroupInfoExtraList) {
			list.add(new BytePair(int.class, extra.GroupId));
			list.add(new BytePair(int.class, extra.IsGroup));
			list.add(new BytePair(int.class, extra.IsShield));
		}
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupInfoExtraList = new ArrayList<GroupInfoExtra>();
		// A count of 2 reads six ints as two entries; a count of 0 or below reads nothing more and
		// leaves the list empty.
		for (int i = readInt(data, idx); i > 0; i--) {
			GroupInfoExtra extra = new GroupInfoExtra();
			extra.GroupId = readInt(data, idx);
			extra.IsGroup = readInt(data, idx);
			extra.IsShield = readInt(data, idx);
			GroupInfoExtraList.add(extra);
		}
	}

	public static class GroupInfoExtra {
		private int GroupId;
		private int IsGroup;
		private int IsShield;

		public int getGroupId() {
			return GroupId;
		}

		public int getIsGroup() {
			return IsGroup;
		}

		public int getIsShield() {
			return IsShield;
		}
	}
}
