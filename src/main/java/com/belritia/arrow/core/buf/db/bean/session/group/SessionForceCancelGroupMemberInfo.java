/*
 * Gives a group session the manager-force-cancel format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: a manager removed the user from the group.
 */
public class SessionForceCancelGroupMemberInfo extends SessionGroupInfo {
	public SessionForceCancelGroupMemberInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}

	public SessionForceCancelGroupMemberInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}
}
