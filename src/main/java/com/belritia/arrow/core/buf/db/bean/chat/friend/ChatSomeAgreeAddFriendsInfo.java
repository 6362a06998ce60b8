/*
 * Gives a chat row the friend-request-accepted message format, whether it starts empty or is built
 * from another ChatInfo.
 */
package com.belritia.arrow.core.buf.db.bean.chat.friend;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A chat row: a friend accepted the user's friend request.
 */
public class ChatSomeAgreeAddFriendsInfo extends ChatInfo {
	public ChatSomeAgreeAddFriendsInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}

	public ChatSomeAgreeAddFriendsInfo(ChatInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}
}
