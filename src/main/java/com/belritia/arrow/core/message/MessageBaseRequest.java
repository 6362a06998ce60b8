/*
 * Holds the fields shared by one-to-one and group chat messages, and gives subclasses one helper
 * to write them and one to read them back. Both message kinds therefore share one wire layout that
 * differs only in which id fills the target slot. Subclasses call chatPairs from toDetailBytes and
 * readChat from fromBytes, then append or read their own fields with the same index. Only the
 * fields chatPairs lists go into the frame; the rest travel only in the Gson JSON.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message, one-to-one or to a group. The sender sets its local chatMessageId; the server gives the
 * serverMessageId and the time, and stamps the sender's name and icon. Field names are lower-case because
 * SendInputStateRequest declares its own upper-case ones (Gson rejects a name a superclass repeats).
 */
public abstract class MessageBaseRequest extends ArrowRequest {
	/**
	 * The sender's local id; MessageBaseResponse.setResult echoes it back as SendMessageRequestId.
	 */
	private long chatMessageId;
	private long serverMessageId;
	private int sourceId;
	/**
	 * Not written by chatPairs on its own; SendMessageRequest passes it in as the target id and
	 * sets it from readChat's return value.
	 */
	private int userId;
	private MessageFormat messageFormat;
	private long chatRecordReceiveTime;
	private String messageContent;
	private String sourceName;
	private String sourceIcon;
	/**
	 * remarkName, sendStatus and shield are absent from chatPairs and readChat, so a decoded frame
	 * leaves them at their defaults; only Gson JSON carries them.
	 */
	private String remarkName;
	private int sendStatus;
	private boolean shield;

	public MessageBaseRequest(short command) {
		super(command);
	}

	/**
	 * Wire order: chatMessageId, serverMessageId, sourceId, the target (user or group id), format,
	 * time, content, sourceName, sourceIcon. readChat reads the same order.
	 */
	protected List<BytePair> chatPairs(int targetId) {
		// Returns a mutable list so a subclass can append its own pairs after the common ones, as
		// SendGroupMessageRequest does with its group name and icon.
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, chatMessageId));
		list.add(new BytePair(long.class, serverMessageId));
		list.add(new BytePair(int.class, sourceId));
		list.add(new BytePair(int.class, targetId));
		// messageFormat must be set before encoding; calling getValue on a null format throws
		// here.
		list.add(new BytePair(short.class, messageFormat.getValue()));
		list.add(new BytePair(long.class, chatRecordReceiveTime));
		list.add(new BytePair(String.class, messageContent));
		list.add(new BytePair(String.class, sourceName));
		list.add(new BytePair(String.class, sourceIcon));
		return list;
	}

	/**
	 * Reads the fields chatPairs writes and returns the target.
	 */
	protected int readChat(byte[] data, BytesUtils.BytesIndexObject idx) {
		// idx must point at the body start. It is left just past the last common field, so the
		// caller can keep reading its own fields with the same object.
		chatMessageId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		serverMessageId = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		sourceId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		int targetId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		messageFormat = MessageFormat.valueOf((Short) BytesUtils.byteArray2Value(Short.class, data, idx));
		chatRecordReceiveTime = (Long) BytesUtils.byteArray2Value(Long.class, data, idx);
		messageContent = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		sourceName = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		sourceIcon = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		return targetId;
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

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * The receiver of a one-to-one message.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	public long getChatRecordReceiveTime() {
		return chatRecordReceiveTime;
	}

	public void setChatRecordReceiveTime(long chatRecordReceiveTime) {
		this.chatRecordReceiveTime = chatRecordReceiveTime;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceIcon() {
		return sourceIcon;
	}

	public void setSourceIcon(String sourceIcon) {
		this.sourceIcon = sourceIcon;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public boolean isShield() {
		return shield;
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}
}
