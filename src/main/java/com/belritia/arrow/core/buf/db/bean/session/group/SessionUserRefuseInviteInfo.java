/*
 * Gives a group session the refuse-invite format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: someone refused an invitation into the group.
 */
public class SessionUserRefuseInviteInfo extends SessionGroupInfo {
	public SessionUserRefuseInviteInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_USER_REFUSE_INVITE);
	}

	public SessionUserRefuseInviteInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_USER_REFUSE_INVITE);
	}
}
