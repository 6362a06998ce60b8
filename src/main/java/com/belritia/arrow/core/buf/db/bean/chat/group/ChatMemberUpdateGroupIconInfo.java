/*
 * Gives a chat row the member-updated-group-icon message format, whether it starts empty or is
 * built from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: a member changed the group's icon.
 */
public class ChatMemberUpdateGroupIconInfo extends ChatInfo {
	public ChatMemberUpdateGroupIconInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON);
	}

	public ChatMemberUpdateGroupIconInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON);
	}
}
