/*
 * Maps one conversation-list row to its table through ORMLite annotations; unlike ChatInfo, it
 * carries no GroupDbInfo and has no listener methods. ORMLite fills it through the no-argument
 * constructor, and the copy constructor duplicates every stored field. topMillis, shield, draft,
 * remarkName, friendIcon, groupIcon and fileUrlContent have getters but no setters. Outside this
 * class they change only as rows are read from the table or copied.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.message.MessageFormat;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One entry of the conversation list: the conversation with friendId, or of group groupId, with its
 * newest content. The column names are the field names.
 */
@DatabaseTable
public class SessionInfo {
	/**
	 * The generated key is named sessionId, not id. ORMLite assigns it on insert, and with only a
	 * getter, callers cannot point an object at another row.
	 */
	@DatabaseField(generatedId = true)
	private int sessionId;
	/**
	 * A separate long alongside the generated sessionId; nothing in this class ties the two
	 * together.
	 */
	@DatabaseField
	private long chatSessionId;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int friendId;
	@DatabaseField
	private int groupId;
	/**
	 * An enum column kept by constant name under ORMLite's default, so MessageFormat constants
	 * must keep their names for stored rows to load.
	 */
	@DatabaseField
	private MessageFormat messageFormat;
	@DatabaseField
	private String content;
	@DatabaseField
	private String fileUrlContent;
	/**
	 * Unlike ChatInfo, there is no Date column beside millis, so setMillis stores only the number.
	 */
	@DatabaseField
	private long millis;
	@DatabaseField
	private long topMillis;
	@DatabaseField
	private boolean isComing;
	@DatabaseField
	private boolean isReaded;
	@DatabaseField
	private int messageUserId;
	/**
	 * setUnReadCount and setReaded are independent; no method here changes one when the other is
	 * set.
	 */
	@DatabaseField
	private long unReadCount;
	@DatabaseField
	private int sendStatus;
	@DatabaseField
	private int shield;
	@DatabaseField
	private String draft;
	@DatabaseField
	private String remarkName;
	@DatabaseField
	private String friendName;
	@DatabaseField
	private String friendIcon;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupIcon;

	public SessionInfo() {
	}

	/**
	 * Copies all twenty-two stored fields, which are primitives, Strings and an enum constant.
	 * Because of that, the copy shares no changeable object with info. A field added to the class
	 * must be added here too.
	 */
	public SessionInfo(SessionInfo info) {
		sessionId = info.sessionId;
		chatSessionId = info.chatSessionId;
		currentUserId = info.currentUserId;
		friendId = info.friendId;
		groupId = info.groupId;
		messageFormat = info.messageFormat;
		content = info.content;
		fileUrlContent = info.fileUrlContent;
		millis = info.millis;
		topMillis = info.topMillis;
		isComing = info.isComing;
		isReaded = info.isReaded;
		messageUserId = info.messageUserId;
		unReadCount = info.unReadCount;
		sendStatus = info.sendStatus;
		shield = info.shield;
		draft = info.draft;
		remarkName = info.remarkName;
		friendName = info.friendName;
		friendIcon = info.friendIcon;
		groupName = info.groupName;
		groupIcon = info.groupIcon;
	}

	public int getSessionId() {
		return sessionId;
	}

	public long getChatSessionId() {
		return chatSessionId;
	}

	public void setChatSessionId(long chatSessionId) {
		this.chatSessionId = chatSessionId;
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

	public String getFileUrlContent() {
		return fileUrlContent;
	}

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public long getTopMillis() {
		return topMillis;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean coming) {
		isComing = coming;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean readed) {
		isReaded = readed;
	}

	public int getMessageUserId() {
		return messageUserId;
	}

	public void setMessageUserId(int messageUserId) {
		this.messageUserId = messageUserId;
	}

	public long getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(long unReadCount) {
		this.unReadCount = unReadCount;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getShield() {
		return shield;
	}

	public String getDraft() {
		return draft;
	}

	public String getRemarkName() {
		return remarkName;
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

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIcon() {
		return groupIcon;
	}
}
