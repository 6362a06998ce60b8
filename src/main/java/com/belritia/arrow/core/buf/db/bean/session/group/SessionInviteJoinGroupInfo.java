/*
 * Gives a group session the invite-join format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: someone invited the user into the group.
 */
public class SessionInviteJoinGroupInfo extends SessionGroupInfo {
	public SessionInviteJoinGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP);
	}

	public SessionInviteJoinGroupInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP);
	}
}
