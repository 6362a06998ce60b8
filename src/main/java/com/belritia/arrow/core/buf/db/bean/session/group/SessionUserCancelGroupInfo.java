/*
 * Gives a group session the member-left format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: a member left the group.
 */
public class SessionUserCancelGroupInfo extends SessionGroupInfo {
	public SessionUserCancelGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_USER_CANCEL_GROUP);
	}

	public SessionUserCancelGroupInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins.
		setMessageFormat(MessageFormat.NOTIFY_USER_CANCEL_GROUP);
	}
}
