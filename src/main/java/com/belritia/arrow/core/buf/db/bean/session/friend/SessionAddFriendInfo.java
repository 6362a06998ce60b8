/*
 * Gives a friend session the someone-asked-to-add-friends message format, whether it starts empty
 * or is built from another SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A friend session: someone asked to be the user's friend.
 */
public class SessionAddFriendInfo extends SessionInfo {
	public SessionAddFriendInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS);
	}

	public SessionAddFriendInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS);
	}
}
