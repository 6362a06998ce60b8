/*
 * Gives a friend session the someone-agreed-to-add-friends message format, whether it starts empty
 * or is built from another SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.friend;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A friend session: someone accepted the user's friend request.
 */
public class SessionAgreeFriendInfo extends SessionInfo {
	public SessionAgreeFriendInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}

	public SessionAgreeFriendInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
	}
}
