/*
 * Gives a group session the user-agreed-invite format; it extends SessionGroupInfo, but its copy
 * constructor accepts any SessionInfo.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

/**
 * A group session: someone accepted an invitation into the group.
 */
public class SessionUserAgreeInviteInfo extends SessionGroupInfo {
	public SessionUserAgreeInviteInfo() {
		super();
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
	}

	public SessionUserAgreeInviteInfo(SessionInfo info) {
		super(info);
		// Set after super(info), so this format wins over the source's format.
		setMessageFormat(MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
	}
}
