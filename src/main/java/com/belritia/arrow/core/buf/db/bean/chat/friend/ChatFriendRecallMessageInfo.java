/*
 * Chat record for a recalled friend message; both constructors, blank or copying a ChatInfo, set
 * WITHDRAW_MESSAGE_FRIEND_RESPONSE after super runs, replacing any format it set.
 */
package com.belritia.arrow.core.buf.db.bean.chat.friend;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

public class ChatFriendRecallMessageInfo extends ChatInfo {
	public ChatFriendRecallMessageInfo() {
		super();
		setMessageFormat(MessageFormat.WITHDRAW_MESSAGE_FRIEND_RESPONSE);
	}

	public ChatFriendRecallMessageInfo(ChatInfo info) {
		super(info);
		setMessageFormat(MessageFormat.WITHDRAW_MESSAGE_FRIEND_RESPONSE);
	}
}
