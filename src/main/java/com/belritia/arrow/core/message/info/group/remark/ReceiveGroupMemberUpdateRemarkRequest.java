/*
 * Decodes the member remark change push: after requestId come the group id, the member's user id
 * and the new remark, as int, int and String.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * Member MemberUserId of group GroupId has a new remark in it.
 */
public class ReceiveGroupMemberUpdateRemarkRequest extends InfoBaseRequest {
	private int GroupId;
	private int MemberUserId;
	private String RemarkName;

	public ReceiveGroupMemberUpdateRemarkRequest() {
		super(CommandDefine.SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_REQUEST);
	}

	public int getGroupId() {
		return GroupId;
	}

	public int getMemberUserId() {
		return MemberUserId;
	}

	public String getRemarkName() {
		return RemarkName;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		list.add(new BytePair(int.class, GroupId));
		list.add(new BytePair(int.class, MemberUserId));
		list.add(new BytePair(String.class, RemarkName));
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		// Both ids are ints, so swapping their order in either method would silently exchange
		// group and member without any read failing.
		GroupId = readInt(data, idx);
		MemberUserId = readInt(data, idx);
		RemarkName = readString(data, idx);
	}
}
