/*
 * Gives a chat row the manager-created-group message format, whether it starts empty or is built
 * from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: someone created the group with its members.
 */
public class ChatyManagerCreateGroupInfo extends ChatInfo {
	public ChatyManagerCreateGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_CREATE_GROUP);
	}

	public ChatyManagerCreateGroupInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_CREATE_GROUP);
	}
}
