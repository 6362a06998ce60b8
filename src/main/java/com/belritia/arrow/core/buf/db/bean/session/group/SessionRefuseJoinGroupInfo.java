/*
 * Gives a group session the refuse-join format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: a manager refused the user's application to join.
 */
public class SessionRefuseJoinGroupInfo extends SessionGroupInfo {
	public SessionRefuseJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP);
	}

	public SessionRefuseJoinGroupInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP);
	}
}
