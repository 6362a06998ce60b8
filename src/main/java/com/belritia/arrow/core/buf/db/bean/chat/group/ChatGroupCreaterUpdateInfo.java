/*
 * Group chat record built on ChatGroupInfo; both constructors, blank or from a ChatInfo, end by
 * setting NOTIFY_GROUP_CREATE_UPDATE, replacing any format the superclass set.
 */
package com.belritia.arrow.core.buf.db.bean.chat.group;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;

/*
 * 群聊群主修改群头像和名称
 */

public class ChatGroupCreaterUpdateInfo extends ChatGroupInfo {
	public ChatGroupCreaterUpdateInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_GROUP_CREATE_UPDATE);
	}

	public ChatGroupCreaterUpdateInfo(ChatInfo info) {
		super(info);
		setMessageFormat(MessageFormat.NOTIFY_GROUP_CREATE_UPDATE);
	}

}
