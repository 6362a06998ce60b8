/*
 * Maps one notice row to its table through ORMLite annotations. Most fields are write-only here:
 * the setters fill a notice before NotifyDBManager.saveNotify inserts it, and its type then
 * chooses the friend or the group callback. Like ChatInfo, it carries an unstored GroupDbInfo.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One friend or group notice kept for currentUserId: its type, the server's request id, the text and
 * the notice's own frame (notifyData). The column names are the field names.
 */
@DatabaseTable
public class NotifyInfo {
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Stored by constant name under ORMLite's default enum handling. A null type stays null, and
	 * saveNotify then treats the notice as a group notice.
	 */
	@DatabaseField
	private NotifyType notifyType;
	/**
	 * NotifyDBManager.countOfServerMessageRequestId names this column as a literal, so renaming
	 * the field breaks that count.
	 */
	@DatabaseField
	private long serverMessageRequestId;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int friendId;
	@DatabaseField
	private int groupId;
	@DatabaseField
	private String content;
	/**
	 * Kept as raw bytes in a blob column, stored exactly as given with no encoding step here.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] notifyData;
	@DatabaseField
	private long millis;
	@DatabaseField
	private String friendName;
	@DatabaseField
	private String friendIcon;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupIcon;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String userIcon;
	/**
	 * Not annotated, so never stored; it starts as an empty GroupDbInfo for each new notice.
	 */
	private GroupDbInfo groupDbInfo = new GroupDbInfo();

	public NotifyInfo() {
	}

	/**
	 * This is a shallow copy: the notifyData array and groupDbInfo are shared with info, so a
	 * write into either one is seen through both objects. New fields must be added here too.
	 */
	public NotifyInfo(NotifyInfo info) {
		id = info.id;
		notifyType = info.notifyType;
		serverMessageRequestId = info.serverMessageRequestId;
		currentUserId = info.currentUserId;
		friendId = info.friendId;
		groupId = info.groupId;
		content = info.content;
		notifyData = info.notifyData;
		millis = info.millis;
		friendName = info.friendName;
		friendIcon = info.friendIcon;
		groupName = info.groupName;
		groupIcon = info.groupIcon;
		userName = info.userName;
		userIcon = info.userIcon;
		groupDbInfo = info.groupDbInfo;
	}

	public NotifyType getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(NotifyType notifyType) {
		this.notifyType = notifyType;
	}

	public void setServerMessageRequestId(long serverMessageRequestId) {
		this.serverMessageRequestId = serverMessageRequestId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNotifyData(byte[] notifyData) {
		this.notifyData = notifyData;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	/**
	 * The group's information this notice is shown with; not stored.
	 */
	public GroupDbInfo getGroupDbInfo() {
		return groupDbInfo;
	}
}
