/*
 * Decodes the friend detail push into UserRemarkInfo entries, one per friend, after the shared
 * requestId. Entries are written and read as int, String and short triples behind a count. read
 * fills the nested class directly, since it has only getters.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's friends with their remark and mute flag: a count, then each friend's FriendId,
 * RemarkName and Shield.
 */
public class ReceiveUserRemarkRequest extends InfoBaseRequest {
	private List<UserRemarkInfo> UserMarkList = new ArrayList<UserRemarkInfo>();

	public ReceiveUserRemarkRequest() {
		super(CommandDefine.SEND_FRIEND_DETAILS_TO_CLIENT_REQUEST);
	}

	public List<UserRemarkInfo> getUserMarkList() {
		return UserMarkList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, UserMarkList.size()));
		for (UserRemarkInfo info : UserMarkList) {
			list.add(new BytePair(int.class, info.FriendId));
			list.add(new BytePair(String.class, info.RemarkName));
			list.add(new BytePair(short.class, info.Shield));
		}
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		// The list is replaced on each read, so a repeated parse does not keep the earlier
		// entries.
		UserMarkList = new ArrayList<UserRemarkInfo>();
		for (int i = readInt(data, idx); i > 0; i--) {
			UserRemarkInfo info = new UserRemarkInfo();
			info.FriendId = readInt(data, idx);
			info.RemarkName = readString(data, idx);
			// Shield is a short on the wire, unlike the int mute flags of the group messages, so
			// it must be read as Short.
			info.Shield = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
			UserMarkList.add(info);
		}
	}

	public static class UserRemarkInfo {
		private int FriendId;
		private String RemarkName;
		private short Shield;

		public int getFriendId() {
			return FriendId;
		}

		public String getRemarkName() {
			return RemarkName;
		}

		public short getShield() {
			return Shield;
		}
	}
}
