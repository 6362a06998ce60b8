/*
 * Appends RequestType and then DeleteMemberId after the group fields. noticePairs writes them and
 * readNotice reads them from the returned index. Since createResponse is not overridden, the reply
 * is the base AckResponse under the next command.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * RequestType 1: SourceId removed DeleteMemberId from the group; 2: SourceId left it.
 */
public class DeleteGroupMemberRequest extends GroupNotifyBaseRequest {
	private int RequestType;
	private int DeleteMemberId;
	/**
	 * DeleteMemberName and DeleteMemberIcon are held in memory only. Neither hook writes or reads
	 * them.
	 */
	private String DeleteMemberName;
	private String DeleteMemberIcon;

	public DeleteGroupMemberRequest() {
		super(CommandDefine.DELETE_GROUP_MEMBER_REQUEST);
	}

	public int getRequestType() {
		return RequestType;
	}

	public void setRequestType(int requestType) {
		RequestType = requestType;
	}

	public int getDeleteMemberId() {
		return DeleteMemberId;
	}

	public void setDeleteMemberId(int deleteMemberId) {
		DeleteMemberId = deleteMemberId;
	}

	public void setDeleteMemberName(String deleteMemberName) {
		DeleteMemberName = deleteMemberName;
	}

	public void setDeleteMemberIcon(String deleteMemberIcon) {
		DeleteMemberIcon = deleteMemberIcon;
	}

	@Override
	protected List<BytePair> noticePairs() {
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(int.class, RequestType));
		// DeleteMemberId follows RequestType, and readNotice must read the two in this same order.
		list.add(new BytePair(int.class, DeleteMemberId));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		RequestType = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		DeleteMemberId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return idx;
	}
}
