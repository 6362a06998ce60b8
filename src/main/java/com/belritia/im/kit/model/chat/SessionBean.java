/*
 * Turns a stored chat session record into a serializable bean that a session list can display. The
 * constructor copies the record's fields and picks one of three session types. The static
 * toSessionShowBean methods then fill in what needs formatting: preview text, a date string and a
 * capped unread badge. Both static methods are synchronized static, so they share one lock on the
 * class.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.utils.CollectionUtils;
import com.belritia.im.kit.utils.DateUtil;
import com.belritia.im.kit.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat Bean
 */
public class SessionBean implements Serializable {

	/**
	 * The three values that type can hold; the constructor picks one, checking the friend-notify
	 * format before the group subclass.
	 */
	public static final int COMMOD_SESSION = 0;

	public static final int FRIEND_SESSION = 1;

	public static final int GROUP_SESSION = 2;

	private static final long serialVersionUID = 1L;
	private long sessionId;

	private long chatSessionId;

	private int groupId;

	private String remarkName;

	private String groupName;

	/** 时间 */
	private String date;

	/** 聊天内容 */
	private String content;

	private String fileUrlContent;

	/** 头像 */
	private String icon;

	/** 好友URL */
	private String friendIcon;

	/** 好友名称 */
	private String friendName;

	/** 群头像 */
	private String groupIcon;

	private int currentUserId;
	/** 未读消息 */
	private long unReadCount;

	/**
	 * Set only by toSessionShowBean, so a bean built with the constructor alone keeps this null.
	 */
	private String unReadCountString;

	private boolean isComing;

	/** 免打扰 */
	private boolean isShield;

	private MessageFormat messageFormat;

	/**
	 * Copied from the session record; toSessionShowBean turns this value into the date string.
	 */
	private long millis;

	private long topMillis;

	private int friendId;

	private boolean isReaded = false;

	private int messageUserId;

	/**
	 * Null by default, but the constructor replaces it with whatever draft the record holds.
	 */
	private String draft = null;

	private int sendMessageStatus;

	/**
	 * Stays COMMOD_SESSION when the constructor receives a null record.
	 */
	private int type = COMMOD_SESSION;

	/**
	 * 0 普通会话 1 为好友的验证信息 2 群会话
	 * 
	 * @see #GROUP_SESSION
	 * @see #FRIEND_SESSION
	 * @see #COMMOD_SESSION
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getSendMessageStatus() {
		return sendMessageStatus;
	}

	public void setSendMessageStatus(int sendMessageStatus) {
		this.sendMessageStatus = sendMessageStatus;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public long getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(long unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getUnReadCountString() {
		return unReadCountString;
	}

	public void setUnReadCountString(String unReadCountString) {
		this.unReadCountString = unReadCountString;
	}

	public boolean isShield() {
		return isShield;
	}

	public void setShield(boolean isShield) {
		this.isShield = isShield;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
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

	public void setFriendIcon(String icon) {
		this.friendIcon = icon;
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

	public long getChatSessionId() {
		return chatSessionId;
	}

	public void setChatSessionId(long chatSessionId) {
		this.chatSessionId = chatSessionId;
	}

	public String getFileUrlContent() {
		return fileUrlContent;
	}

	public void setFileUrlContent(String fileUrlContent) {
		this.fileUrlContent = fileUrlContent;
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
	 * A null record leaves every field at its default: type 0, counts and ids 0, strings null, and
	 * flags false.
	 */
	public SessionBean(SessionInfo sessionInfo) {
		if (sessionInfo != null) {
			// Friend-notify is tested first, so a SessionGroupInfo whose format is a friend notify
			// becomes FRIEND_SESSION, not GROUP_SESSION.
			if (sessionInfo.getMessageFormat().isSessionFriendNotify()) {
				setType(FRIEND_SESSION);
			} else if (sessionInfo instanceof SessionGroupInfo) {
				setType(GROUP_SESSION);
			} else {
				setType(COMMOD_SESSION);
			}

			setSessionId(sessionInfo.getSessionId());

			setChatSessionId(sessionInfo.getChatSessionId());

			setContent(sessionInfo.getContent());

			setFileUrlContent(sessionInfo.getFileUrlContent());

			setCurrentUserId(sessionInfo.getCurrentUserId());

			setFriendId(sessionInfo.getFriendId());

			setGroupId(sessionInfo.getGroupId());

			setComing(sessionInfo.isComing());

			setReaded(sessionInfo.isReaded());

			setMessageFormat(sessionInfo.getMessageFormat());

			setMessageUserId(sessionInfo.getMessageUserId());

			setMillis(sessionInfo.getMillis());

			setTopMillis(sessionInfo.getTopMillis());

			setUnReadCount(sessionInfo.getUnReadCount());
			setRemarkName(sessionInfo.getRemarkName());

			setFriendName(sessionInfo.getFriendName());

			setFriendIcon(sessionInfo.getFriendIcon());

			setGroupIcon(sessionInfo.getGroupIcon());
			setGroupName(sessionInfo.getGroupName());

			// The record stores the do-not-disturb flag as an int, and only the value 1 counts as
			// shielded; 0, 2 or any other value gives false.
			setShield(sessionInfo.getShield() == 1 ? true : false);

			setDraft(sessionInfo.getDraft());

			setSendMessageStatus(sessionInfo.getSendStatus());
		}
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean isComing) {
		this.isComing = isComing;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public int getMessageUserId() {
		return messageUserId;
	}

	public void setMessageUserId(int messageUserId) {
		this.messageUserId = messageUserId;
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

	/**
	 * 置顶的时间
	 */
	public void setTopMillis(long topMillis) {
		this.topMillis = topMillis;
	}

	/**
	 * Always returns a new list and never null; a null or empty input gives an empty list. Each
	 * record is converted in order with the same Context and userId.
	 */
	public synchronized static List<SessionBean> toSessionShowBean(Context CTX, List<SessionInfo> sessions, int userId) {
		List<SessionBean> result = new ArrayList<SessionBean>();
		if (!CollectionUtils.isEmpty(sessions)) {
			for (SessionInfo sessionInfo : sessions) {
				result.add(toSessionShowBean(CTX, sessionInfo, userId));
			}
		}
		return result;
	}

	/**
	 * sessionInfo must not be null here, because its millis are read directly for the date. The
	 * formatted message text replaces the copied content only when it is non-empty; otherwise the
	 * raw content stays.
	 */
	public synchronized static SessionBean toSessionShowBean(Context CTX, SessionInfo sessionInfo, int userId) {
		SessionBean bean = new SessionBean(sessionInfo);
		String msg = StringUtils.getMessageFormatText(sessionInfo);
		if (!StringUtils.isEmpty(msg)) {
			bean.setContent(msg);
		}
		bean.setDate(DateUtil.getSystemDateSet(CTX, new Date(sessionInfo.getMillis())));
		// The check reads the bean's count, which the constructor copied from sessionInfo, so both
		// counts are equal. Examples: 100 gives "99+", 99 gives "99", and 0 gives "0".
		if (bean.getUnReadCount() > 99) {
			bean.setUnReadCountString("99+");
		} else {
			bean.setUnReadCountString(sessionInfo.getUnReadCount() + "");
		}

		return bean;
	}

}
