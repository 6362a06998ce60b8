/*
 * Maps one chat row to its table through ORMLite annotations and carries, unstored, the group
 * information the row is shown with. ORMLite fills rows through the no-argument constructor and
 * the annotated fields. The copy constructor duplicates a row field by field, and the
 * GroupDbInfoListener methods let the group id be read and the name and icon be written through
 * that interface.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.message.MessageFormat;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One chat row: a message or a notice shown in a conversation with friendId, or in group groupId.
 * chatMessageId is the local id, serverMessageId the server's. The column names are the field names.
 */
@DatabaseTable
public class ChatInfo implements GroupDbInfoListener {
	/**
	 * ORMLite assigns this on create. It has no getter, and a copy keeps the same id, so the copy
	 * still names the same row.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Columns are matched by name in DatabaseUtil.upgradeTable. Renaming any field here therefore
	 * yields a new empty column, and the old values are dropped with the temporary table.
	 */
	@DatabaseField
	private long chatMessageId;
	@DatabaseField
	private long serverMessageId;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int friendId;
	@DatabaseField
	private int groupId;
	/**
	 * ORMLite keeps an enum column by its constant's name by default, so a renamed MessageFormat
	 * constant no longer matches the stored rows.
	 */
	@DatabaseField
	private MessageFormat messageFormat;
	@DatabaseField
	private String content;
	@DatabaseField
	private String fileUrlContent;
	@DatabaseField
	private long millis;
	/**
	 * Has no setter of its own: setMillis keeps it in step with millis. For example,
	 * setMillis(1500) sets millis to 1500 and dateTime to 1.5 seconds after the epoch.
	 */
	@DatabaseField
	private Date dateTime;
	@DatabaseField
	private int sendStatus;
	@DatabaseField
	private boolean isReaded;
	@DatabaseField
	private boolean isComing;
	@DatabaseField
	private boolean isDownLoaded;
	@DatabaseField
	private String friendName;
	@DatabaseField
	private String friendIcon;
	@DatabaseField
	private String remarkName;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupIcon;
	/**
	 * Not annotated, so ORMLite neither stores nor loads it; each new object starts with an empty
	 * GroupDbInfo.
	 */
	private GroupDbInfo groupDbInfo = new GroupDbInfo();

	public ChatInfo() {
	}

	/**
	 * This is a shallow copy: dateTime and groupDbInfo are the same objects as in info, so
	 * changing either one through the copy changes the original too. A field added to the class
	 * must be added here, or copies lose it.
	 */
	public ChatInfo(ChatInfo info) {
		id = info.id;
		chatMessageId = info.chatMessageId;
		serverMessageId = info.serverMessageId;
		currentUserId = info.currentUserId;
		friendId = info.friendId;
		groupId = info.groupId;
		messageFormat = info.messageFormat;
		content = info.content;
		fileUrlContent = info.fileUrlContent;
		millis = info.millis;
		dateTime = info.dateTime;
		sendStatus = info.sendStatus;
		isReaded = info.isReaded;
		isComing = info.isComing;
		isDownLoaded = info.isDownLoaded;
		friendName = info.friendName;
		friendIcon = info.friendIcon;
		remarkName = info.remarkName;
		groupName = info.groupName;
		groupIcon = info.groupIcon;
		groupDbInfo = info.groupDbInfo;
	}

	public long getChatMessageId() {
		return chatMessageId;
	}

	public void setChatMessageId(long chatMessageId) {
		this.chatMessageId = chatMessageId;
	}

	public long getServerMessageId() {
		return serverMessageId;
	}

	public void setServerMessageId(long serverMessageId) {
		this.serverMessageId = serverMessageId;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	/**
	 * Part of GroupDbInfoListener, as are setGroupName and setGroupIcon below.
	 */
	@Override
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Sets millis and the dateTime that shows it.
	 */
	public void setMillis(long millis) {
		this.millis = millis;
		this.dateTime = new Date(millis);
	}

	public long getMillis() {
		return millis;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean readed) {
		isReaded = readed;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean coming) {
		isComing = coming;
	}

	public boolean isDownLoaded() {
		return isDownLoaded;
	}

	public void setDownLoaded(boolean downLoaded) {
		isDownLoaded = downLoaded;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendIcon() {
		return friendIcon;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public String getGroupName() {
		return groupName;
	}

	@Override
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	@Override
	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	/**
	 * The group's information this row is shown with; not stored.
	 */
	public GroupDbInfo getGroupDbInfo() {
		return groupDbInfo;
	}
}
