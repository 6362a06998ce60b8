/*
 * A plain ChatInfo subtype for group rows; unlike its siblings, it sets no message format of its
 * own.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;

/**
 * A chat row about a group.
 */
public class ChatGroupInfo extends ChatInfo {
	public ChatGroupInfo() {
	}

	public ChatGroupInfo(ChatInfo info) {
		super(info);
	}
}
