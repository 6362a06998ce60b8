/*
 * Chat record for a recalled group message; both constructors, blank or copying a ChatInfo, set
 * WITHDRAW_MESSAGE_GROUP_RESPONSE after super runs, replacing any format it set.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatGroupRecallMessageInfo extends ChatInfo {
	public ChatGroupRecallMessageInfo() {
		super();
		setMessageFormat(MessageFormat.WITHDRAW_MESSAGE_GROUP_RESPONSE);
	}

	public ChatGroupRecallMessageInfo(ChatInfo info) {
		super(info);
		setMessageFormat(MessageFormat.WITHDRAW_MESSAGE_GROUP_RESPONSE);
	}
}
