/*
 * Carries the chat row for an updateChatInfo query; the constructor fixes the name, so this
 * object's JSON always dispatches back to this class.
 */
package com.belritia.arrow.core.buf.remote.param;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

/**
 * updateChatInfo: a chat row's new format and content, found by its chatMessageId; answered with the row
 * as it is stored then.
 */
public class DBParamChatInfo extends DBParamBase {
	private ChatInfo chatInfo;

	public DBParamChatInfo(ChatInfo chatInfo) {
		super(UPDATE_CHAT_INFO);
		this.chatInfo = chatInfo;
	}

	public ChatInfo getChatInfo() {
		return chatInfo;
	}
}
