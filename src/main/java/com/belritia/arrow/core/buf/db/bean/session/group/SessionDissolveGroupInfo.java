/*
 * Gives a group session the dissolve-group format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: the owner dissolved the group.
 */
public class SessionDissolveGroupInfo extends SessionGroupInfo {
	public SessionDissolveGroupInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP);
	}

	public SessionDissolveGroupInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP);
	}
}
