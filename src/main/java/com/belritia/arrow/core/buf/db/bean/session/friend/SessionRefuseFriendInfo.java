/*
 * Gives a friend session the someone-refused-to-add-friends message format, whether it starts
 * empty or is built from another SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A friend session: someone refused the user's friend request.
 */
public class SessionRefuseFriendInfo extends SessionInfo {
	public SessionRefuseFriendInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS);
	}

	public SessionRefuseFriendInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's format.
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS);
	}
}
