/*
 * Adds the group's id, name and icon to the common chat fields. The id takes the shared target
 * slot, and the name and icon follow the common fields on the wire.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * A chat message to every member of GroupId but the sender. The server stamps the group's name and icon
 * after the common fields.
 */
public class SendGroupMessageRequest extends MessageBaseRequest {
	private int GroupId;
	private String GroupName;
	private String GroupIcon;

	public SendGroupMessageRequest() {
		super(CommandDefine.SEND_GROUP_MESSAGE_REQUEST);
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getGroupIcon() {
		return GroupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		GroupIcon = groupIcon;
	}

	@Override
	public SendGroupMessageResponse createResponse() {
		SendGroupMessageResponse response = new SendGroupMessageResponse();
		// The reply carries result 0 and the ids copied from this message.
		response.setResult(this, 0);
		return response;
	}

	@Override
	protected byte[] toDetailBytes() {
		// GroupId fills the target slot, so on the wire a group message differs from a one-to-one
		// one only in command and the two trailing strings.
		List<BytePair> list = chatPairs(GroupId);
		list.add(new BytePair(String.class, GroupName));
		list.add(new BytePair(String.class, GroupIcon));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// readChat returns the target slot and leaves idx after the common fields, where the group
		// name and icon begin.
		GroupId = readChat(data, idx);
		GroupName = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		GroupIcon = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		return true;
	}
}
