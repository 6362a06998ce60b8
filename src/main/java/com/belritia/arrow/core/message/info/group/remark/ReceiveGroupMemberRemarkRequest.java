/*
 * Decodes the group member detail push after requestId into GroupMember entries, each pairing a
 * group id with a GroupMemberRemark. The flat wire record of five values is split across the two
 * classes: the group id belongs to GroupMember and the other four values to the remark. addPairs
 * and read therefore both walk through both objects in one record order.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members' roles, remarks and join times: a count, then for each entry the group id, the member's
 * user id, role (0 member, above 0 manager), remark and join time.
 */
public class ReceiveGroupMemberRemarkRequest extends InfoBaseRequest {
	private List<GroupMember> GroupMemberRemarkList = new ArrayList<GroupMember>();

	public ReceiveGroupMemberRemarkRequest() {
		super(CommandDefine.SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_REQUEST);
	}

	public List<GroupMember> getGroupMemberRemarkList() {
		return GroupMemberRemarkList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, GroupMemberRemarkList.size()));
		for (GroupMember member : GroupMemberRemarkList) {
			// Every entry must have a remark set, since its four fields are written without a
			// check.
			GroupMemberRemark remark = member.GroupMemberRemark;
			list.add(new BytePair(int.class, member.GroupId));
			list.add(new BytePair(int.class, remark.UserId));
			list.add(new BytePair(int.class, remark.Role));
			list.add(new BytePair(String.class, remark.RemarkName));
			list.add(new BytePair(long.class, remark.JoinGroupTime));
		}
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupMemberRemarkList = new ArrayList<GroupMember>();
		for (int i = readInt(data, idx); i > 0; i--) {
			GroupMember member = new GroupMember();
			member.GroupId = readInt(data, idx);
			// Java evaluates constructor arguments left to right, so the reads happen in the order
			// user id, role, remark, join time, matching addPairs; reordering the parameters would
			// reorder the reads.
			member.GroupMemberRemark = new GroupMemberRemark(readInt(data, idx), readInt(data, idx),
					readString(data, idx), (Long) BytesUtils.byteArray2Value(Long.class, data, idx));
			GroupMemberRemarkList.add(member);
		}
	}

	/**
	 * A mutable holder with setters, unlike the immutable GroupMemberRemark, so a caller can build
	 * entries for encoding.
	 */
	public static class GroupMember {
		private int GroupId;
		private GroupMemberRemark GroupMemberRemark;

		public int getGroupId() {
			return GroupId;
		}

		public void setGroupId(int groupId) {
			GroupId = groupId;
		}

		public GroupMemberRemark getGroupMemberRemark() {
			return GroupMemberRemark;
		}

		public void setGroupMemberRemark(GroupMemberRemark groupMemberRemark) {
			GroupMemberRemark = groupMemberRemark;
		}
	}

	/**
	 * Immutable once built: all four values come in through the constructor, and only getters are
	 * exposed.
	 */
	public static class GroupMemberRemark {
		private int UserId;
		private int Role;
		private String RemarkName;
		private long JoinGroupTime;

		public GroupMemberRemark(int userId, int role, String remarkName, long joinGroupTime) {
			UserId = userId;
			Role = role;
			RemarkName = remarkName;
			JoinGroupTime = joinGroupTime;
		}

		public int getUserId() {
			return UserId;
		}

		public int getRole() {
			return Role;
		}

		public String getRemarkName() {
			return RemarkName;
		}

		public long getJoinGroupTime() {
			return JoinGroupTime;
		}
	}
}
