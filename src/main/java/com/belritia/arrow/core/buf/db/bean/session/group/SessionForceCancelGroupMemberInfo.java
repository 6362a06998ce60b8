package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: a manager removed the user from the group.
 */
public class SessionForceCancelGroupMemberInfo extends SessionGroupInfo {
	public SessionForceCancelGroupMemberInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
	}
}
