/*
 * Gives a chat row the manager-received-user-agreed-invite message format, whether it starts empty
 * or is built from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: someone accepted an invitation into the group.
 */
public class ChatReceiverUserAgreeInviteInfo extends ChatInfo {
	public ChatReceiverUserAgreeInviteInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE);
	}

	public ChatReceiverUserAgreeInviteInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE);
	}
}
