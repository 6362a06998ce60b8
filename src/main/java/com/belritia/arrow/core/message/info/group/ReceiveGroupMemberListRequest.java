/*
 * Decodes the group member push into GroupMemberId entries after requestId. The body nests lists:
 * a count of groups, then for each group an id followed by that group's own int list. Each member
 * list's length therefore comes from its own prefix, not from the outer count.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups' member ids: a count, then each group's id and its member id list.
 */
public class ReceiveGroupMemberListRequest extends InfoBaseRequest {
	private List<GroupMemberId> GroupMemberList = new ArrayList<GroupMemberId>();

	public ReceiveGroupMemberListRequest() {
		super(CommandDefine.SEND_GROUP_MEMBER_IDS_TO_CLIENT_REQUEST);
	}

	public List<GroupMemberId> getGroupMemberList() {
		return GroupMemberList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, GroupMemberList.size()));
		for (GroupMemberId group : GroupMemberList) {
			list.add(new BytePair(int.class, group.GroupId));
			BytesUtils.addIntList(list, group.MemberIdList);
		}
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupMemberList = new ArrayList<GroupMemberId>();
		// With an outer count of 2 the loop reads id, list, id, list; an outer count of 0 or below
		// leaves the list empty.
		for (int i = readInt(data, idx); i > 0; i--) {
			GroupMemberId group = new GroupMemberId();
			group.GroupId = readInt(data, idx);
			group.MemberIdList = BytesUtils.readIntList(data, idx);
			GroupMemberList.add(group);
		}
	}

	public static class GroupMemberId {
		private int GroupId;
		private List<Integer> MemberIdList;

		public int getGroupId() {
			return GroupId;
		}

		public List<Integer> getMemberIdList() {
			return MemberIdList;
		}
	}
}
