/*
 * Inserts the group's name, icon and type between the common notice fields and any subclass
 * fields, so every group notice shares this prefix. noticePairs appends these three values and
 * readNotice parses them in the same order. readNotice then passes its index on to the next layer.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * A notice about group GroupId. The group's name, icon and type (1 discussion group, 2 group) follow the
 * notice fields; chatInfo is the chat row the receiving side stored for it, never sent.
 */
public abstract class GroupNotifyBaseRequest extends NotifyBaseRequest {
	private String groupName;
	private String groupIcon;
	private int groupType;
	/**
	 * Set in memory only: there is no getter here, and neither hook serializes it.
	 */
	private ChatInfo chatInfo;

	public GroupNotifyBaseRequest(short command) {
		super(command);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public void setChatInfo(ChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	@Override
	protected List<BytePair> noticePairs() {
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(String.class, groupName));
		list.add(new BytePair(String.class, groupIcon));
		// groupType comes after the two strings, so its position depends on their encoded lengths.
		// A reader must parse both strings first.
		list.add(new BytePair(int.class, groupType));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		groupName = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		groupIcon = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		groupType = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return idx;
	}
}
