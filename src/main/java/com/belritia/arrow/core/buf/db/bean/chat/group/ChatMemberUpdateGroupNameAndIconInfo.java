/*
 * Gives a chat row the single format that covers both a name change and an icon change, whether it
 * starts empty or is built from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: a member changed the group's name and icon.
 */
public class ChatMemberUpdateGroupNameAndIconInfo extends ChatInfo {
	public ChatMemberUpdateGroupNameAndIconInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON);
	}

	public ChatMemberUpdateGroupNameAndIconInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON);
	}
}
