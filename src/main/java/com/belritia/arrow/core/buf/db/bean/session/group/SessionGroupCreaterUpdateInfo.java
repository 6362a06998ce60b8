/*
 * Gives a group session the owner-changed format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: the group has a new owner.
 */
public class SessionGroupCreaterUpdateInfo extends SessionGroupInfo {
	public SessionGroupCreaterUpdateInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_GROUP_CREATE_UPDATE_NOTIFY);
	}

	public SessionGroupCreaterUpdateInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_GROUP_CREATE_UPDATE_NOTIFY);
	}
}
