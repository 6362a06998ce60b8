/*
 * Gives a group session the request-join format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: someone applied to join the group.
 */
public class SessionUserRequestJoinGroupInfo extends SessionGroupInfo {
	public SessionUserRequestJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP);
	}

	public SessionUserRequestJoinGroupInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP);
	}
}
