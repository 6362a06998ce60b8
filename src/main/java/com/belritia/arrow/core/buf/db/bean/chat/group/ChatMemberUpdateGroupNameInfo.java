/*
 * Gives a chat row the member-updated-group-name message format, whether it starts empty or is
 * built from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: a member changed the group's name.
 */
public class ChatMemberUpdateGroupNameInfo extends ChatInfo {
	public ChatMemberUpdateGroupNameInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME);
	}

	public ChatMemberUpdateGroupNameInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME);
	}
}
