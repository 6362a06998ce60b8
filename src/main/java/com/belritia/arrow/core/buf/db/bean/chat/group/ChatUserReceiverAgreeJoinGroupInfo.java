/*
 * Gives a chat row the user-received-manager-agreed-join message format, whether it starts empty
 * or is built from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: the user joined the group.
 */
public class ChatUserReceiverAgreeJoinGroupInfo extends ChatInfo {
	public ChatUserReceiverAgreeJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP);
	}

	public ChatUserReceiverAgreeJoinGroupInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP);
	}
}
