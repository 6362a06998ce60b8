/*
 * Gives a chat row the manager-force-cancel-group message format, whether it starts empty or is
 * built from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: a manager removed someone from the group.
 */
public class ChatManagerForeceCancelGroupInfo extends ChatInfo {
	public ChatManagerForeceCancelGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}

	public ChatManagerForeceCancelGroupInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}
}
