/*
 * Decodes the group information push into GroupInfo entries after requestId. The count-prefixed
 * layout lives in GroupInfo's static addPairs and read. Both are package-private, so
 * SendGetGroupInfoResponse in this package reuses exactly the same encoding, and changing that
 * layout changes both messages.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups' information: a count, then each group's id, name, icon and type.
 */
public class ReceiveGroupInfoRequest extends InfoBaseRequest {
	private List<GroupInfo> GroupList = new ArrayList<GroupInfo>();

	public ReceiveGroupInfoRequest() {
		super(CommandDefine.SEND_GROUP_INFO_TO_CLIENT_REQUEST);
	}

	public List<GroupInfo> getGroupList() {
		return GroupList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		GroupInfo.addPairs(list, GroupList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		GroupList = GroupInfo.read(data, idx);
	}

	public static class GroupInfo {
		private int GroupId;
		private String GroupName;
		private String GroupIcon;
		private int GroupType;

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

		/**
		 * Writes the count, then an int, String, String and int quadruple per group in list order;
		 * an empty list writes just a count of 0.
		 */
		static void addPairs(List<BytePair> list, List<GroupInfo> groups) {
			list.add(new BytePair(int.class, groups.size()));
			for (GroupInfo group : groups) {
				list.add(new BytePair(int.class, group.GroupId));
				list.add(new BytePair(String.class, group.GroupName));
				list.add(new BytePair(String.class, group.GroupIcon));
				list.add(new BytePair(int.class, group.GroupType));
			}
		}

		static List<GroupInfo> read(byte[] data, BytesUtils.BytesIndexObject idx) {
			List<GroupInfo> groups = new ArrayList<GroupInfo>();
			// A count of 3 reads three quadruples, and a count of 0 or below returns an empty
			// list. The reads reach InfoBaseRequest's static helpers because GroupInfo is nested
			// in a subclass.
			for (int i = readInt(data, idx); i > 0; i--) {
				GroupInfo group = new GroupInfo();
				group.GroupId = readInt(data, idx);
				group.GroupName = readString(data, idx);
				group.GroupIcon = readString(data, idx);
				group.GroupType = readInt(data, idx);
				groups.add(group);
			}
			return groups;
		}
	}
}
