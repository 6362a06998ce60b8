/*
 * Gives a chat row the manager-agreed-join format, whether it starts empty or is built from
 * another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: a manager let someone join the group.
 */
public class ChatAgreeJoinGroupInfo extends ChatInfo {
	public ChatAgreeJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP);
	}

	public ChatAgreeJoinGroupInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP);
	}
}
