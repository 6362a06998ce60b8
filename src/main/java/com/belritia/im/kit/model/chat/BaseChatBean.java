/*
 * Base class for chat message beans, holding the sender, target, group, timing and sending state
 * shared by every message kind. It is filled either from a protocol message or from a stored chat
 * record through the two initBaseProperties overloads. Subclasses add their own content by
 * implementing fromArrowRequest, fromChatInfo and setContent. The current user's id, name and icon
 * come from ArrowIMConfig, except on the record path, where the user id comes from the record. The
 * isSending and isResending flags are cleared by the upload callback while a file is being sent.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;

import java.util.Date;

public abstract class BaseChatBean {
	
	/**
	 * Status value for a sent message; initBaseProperties sets it on messages the current user
	 * sent.
	 */
	public static final int SEND_MESSAGE_SUCCESS = 1;
	
	/** 聊天信息中对方名字 */
	private String targetName;
	/** 聊天信息中对方的userId,groupId */
	private int targetId;
	/** 自己的名字 */
	private String userName;
	/** 对方的头像 */
	private String targetIcon;
	/** 自己的头像 */
	private String userIcon;
	/** 新建一条聊天信息时的时间 */
	private Date sendTime;
	/** 新建一条聊天信息时的毫秒 */
	private long millis;
	/** 自己的userId */
	private String userId;
	/** 是否阅读 */
	private boolean isReaded;
	/** 聊天信息id,一般发出后服务器返回 */
	private long chatMessageId;
	/** 聊天信息在服务器中的id */
	private long chatServerMessageId;
	/** 发送聊天信息的状态，1为发送成功 */
	private int sendMessageStatus;
	/** 是否正在发送消息 */
	private boolean isSending;
	/** 是否正在重新发送消息 */
	private boolean isResending;
	/** 消息的类型 */
	private MessageFormat messageFormat;
	/** 消息方向 */
	private boolean isComing;
	/** 文件是否下载成功 */
	private boolean isDownLoaded;
	/** 群组id */
	private int groupId;
	/** 群组名称 */
	private String groupName;
	/** 群组头像 */
	private String groupIcon;
	//对方对自己的标注名称
	private String remarkName;
	//聊天消息是否是群聊
	private boolean isGroup;

	/**
	 * A new bean starts as an unread incoming message that is neither sending nor downloaded,
	 * stamped with the current time; sendTime and millis each read the clock separately.
	 */
	public BaseChatBean() {
		this.sendTime = new Date(System.currentTimeMillis());
		this.millis = System.currentTimeMillis();
		this.isComing = true;
		this.isReaded = false;
		this.isSending = false;
		this.isResending = false;
		this.isDownLoaded = false;
	}

	/**
	 * Returns false only for a null message. An unrecognised message type, or an invite reply
	 * whose status is not 1, still returns true with no fields changed.
	 */
	public boolean initBaseProperties(Context context, ArrowMessage arrowMessage) {
		if (arrowMessage == null) {
			return false;
		}

		if (arrowMessage instanceof SendMessageRequest) {// 私聊消息
			SendMessageRequest sendMessageRequest = (SendMessageRequest) arrowMessage;
			
			setSendMessageStatus(sendMessageRequest.getSendStatus());
			setChatMessageId(sendMessageRequest.getChatMessageId());
			setChatServerMessageId(sendMessageRequest.getServerMessageId());
			setMessageFormat(sendMessageRequest.getMessageFormat());
			setSendTime(new Date(sendMessageRequest.getChatRecordReceiveTime()));
			setMillis(sendMessageRequest.getChatRecordReceiveTime());

			ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);

			// The message is incoming when the current user is the recipient, and outgoing and
			// marked sent when the current user is the source. If neither matches, isComing keeps
			// its previous value, which is true for a new bean.
			if (arrowIMConfig.getUserId() == sendMessageRequest.getUserId()) {// 发给自己的消息
				setComing(true);
			} else if (arrowIMConfig.getUserId() == sendMessageRequest.getSourceId()) {// 自己发出的消息
				setComing(false);
				setSendMessageStatus(SEND_MESSAGE_SUCCESS);
			}
			
			setRemarkName(sendMessageRequest.getRemarkName());//对方对自己的标注名称
			// The target is always the message source, including for messages the current user
			// sent.
			setTargetId(sendMessageRequest.getSourceId());//设置对方id
			setTargetIcon(sendMessageRequest.getSourceIcon());
			setTargetName(sendMessageRequest.getSourceName());

			setUserId(arrowIMConfig.getUserId() + "");
			setUserIcon(arrowIMConfig.getUserIcon());
			setUserName(arrowIMConfig.getUserName());
		} else if (arrowMessage instanceof SendGroupMessageRequest) {// 群组消息
			SendGroupMessageRequest sendGroupMessageRequest = (SendGroupMessageRequest) arrowMessage;

			setSendMessageStatus(sendGroupMessageRequest.getSendStatus());
			setGroup(true);// 设置该条消息为群消息
			setChatMessageId(sendGroupMessageRequest.getChatMessageId());
			setChatServerMessageId(sendGroupMessageRequest.getServerMessageId());
			setMessageFormat(sendGroupMessageRequest.getMessageFormat());
			setSendTime(new Date(sendGroupMessageRequest.getChatRecordReceiveTime()));
			setMillis(sendGroupMessageRequest.getChatRecordReceiveTime());

			ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);
			
			//自己发的消息放在else中
			if (arrowIMConfig.getUserId() != sendGroupMessageRequest.getSourceId()) {// 不是自己发的消息
				setComing(true);
			} else {
				setComing(false);// 是自己发的
				setSendMessageStatus(SEND_MESSAGE_SUCCESS);
			}

			setRemarkName(sendGroupMessageRequest.getRemarkName());//对方对自己的标注名称
			setTargetId(sendGroupMessageRequest.getSourceId());
			setTargetIcon(sendGroupMessageRequest.getSourceIcon());
			setTargetName(sendGroupMessageRequest.getSourceName());

			setUserId(arrowIMConfig.getUserId() + "");
			setUserIcon(arrowIMConfig.getUserIcon());
			setUserName(arrowIMConfig.getUserName());

			setGroupId(sendGroupMessageRequest.getGroupId());
			setGroupName(sendGroupMessageRequest.getGroupName());
			setGroupIcon(sendGroupMessageRequest.getGroupIcon());
		} else if (arrowMessage instanceof AllowOrDisallowInvitedToGroupRequest) {// 同意加入群组
			AllowOrDisallowInvitedToGroupRequest allowOrDisallowInvitedToGroupRequest = (AllowOrDisallowInvitedToGroupRequest) arrowMessage;
			// Only an accepted invite fills the bean, as an incoming group notice whose target is
			// the user who accepted.
			if(allowOrDisallowInvitedToGroupRequest.getStatus() == 1){//同意
				setGroup(true);
				setMessageFormat(MessageFormat.NOTIFY_USER_AGREE_INVITE);
				setSendTime(new Date(allowOrDisallowInvitedToGroupRequest.getDateTime()));
				setMillis(allowOrDisallowInvitedToGroupRequest.getDateTime());
				setComing(true);
				
				ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);
				
				setTargetId(allowOrDisallowInvitedToGroupRequest.getUserId());//设置对方id
				setTargetIcon(allowOrDisallowInvitedToGroupRequest.getUserIcon());
				setTargetName(allowOrDisallowInvitedToGroupRequest.getUserName());

				setUserId(arrowIMConfig.getUserId() + "");
				setUserIcon(arrowIMConfig.getUserIcon());
				setUserName(arrowIMConfig.getUserName());
			}
		}
		return true;
	}

	/**
	 * Rebuilds the bean from a stored record; returns false only for a null record.
	 */
	public boolean initBaseProperties(Context context, ChatInfo chatInfo) {
		if (chatInfo == null) {
			return false;
		}
		// Group status comes from the record: a groupId above 0 marks a group message, and 0 or
		// less marks a one-to-one chat.
		setGroup(chatInfo.getGroupId() > 0);
		setChatMessageId(chatInfo.getChatMessageId());//保存本地的messageId
		setChatServerMessageId(chatInfo.getServerMessageId());//保存本地以服务器的mesageId
		setSendMessageStatus(chatInfo.getSendStatus());
		setMessageFormat(chatInfo.getMessageFormat());
		setReaded(chatInfo.isReaded());
		setDownLoaded(chatInfo.isDownLoaded());
		setComing(chatInfo.isComing());
		setSendTime(chatInfo.getDateTime());
		setMillis(chatInfo.getMillis());
		
		setRemarkName(chatInfo.getRemarkName());//对方为自己的标注名称
		
		setTargetId(chatInfo.getFriendId());
		setTargetIcon(chatInfo.getFriendIcon());
		setTargetName(chatInfo.getFriendName());

		ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);
	
		// The user id comes from the record's owner, while the name and icon come from the current
		// config.
		setUserId(chatInfo.getCurrentUserId() + "");
		setUserIcon(arrowIMConfig.getUserIcon());
		setUserName(arrowIMConfig.getUserName());
		
		setGroupId(chatInfo.getGroupId());
		setGroupName(chatInfo.getGroupName());
		setGroupIcon(chatInfo.getGroupIcon());
		
		return true;
	}
	
	/**
	 * 从ArrowMessage初始化聊天信息
	 * 
	 * @param context
	 * @param arrowMessage
	 * @param fileSavePath
	 * @return
	 */
	public abstract boolean fromArrowRequest(Context context, ArrowMessage arrowMessage,String fileSavePath);

	/**
	 * 从ChatInfo初始化聊天信息
	 * 
	 * @param context
	 * @param chatInfo
	 * @param fileSavePath
	 * @return
	 */
	public abstract boolean fromChatInfo(Context context, ChatInfo chatInfo, String fileSavePath);

	/**
	 * 更新内容
	 * 
	 * @param content
	 * @return
	 */
	public abstract boolean setContent(String content);

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getTargetIcon() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public long getChatMessageId() {
		return chatMessageId;
	}

	/**
	 * After an upload succeeds, the upload callback overwrites this with the id from the server
	 * reply.
	 */
	public void setChatMessageId(long chatMessageId) {
		this.chatMessageId = chatMessageId;
	}

	public long getChatServerMessageId() {
		return chatServerMessageId;
	}

	public void setChatServerMessageId(long chatSreverMessageId) {
		this.chatServerMessageId = chatSreverMessageId;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean isComing) {
		this.isComing = isComing;
	}

	public int getSendMessageStatus() {
		return sendMessageStatus;
	}

	/**
	 * 1 (SEND_MESSAGE_SUCCESS) means sent; other values are stored as given by the message or
	 * record.
	 */
	public void setSendMessageStatus(int sendMessageStatus) {
		this.sendMessageStatus = sendMessageStatus;
	}

	public boolean isSending() {
		return isSending;
	}

	public void setSending(boolean isSending) {
		this.isSending = isSending;
	}

	public boolean isResending() {
		return isResending;
	}

	public void setResending(boolean isResending) {
		this.isResending = isResending;
	}

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public boolean isDownLoaded() {
		return isDownLoaded;
	}

	public void setDownLoaded(boolean isDownLoaded) {
		this.isDownLoaded = isDownLoaded;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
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

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	
}
