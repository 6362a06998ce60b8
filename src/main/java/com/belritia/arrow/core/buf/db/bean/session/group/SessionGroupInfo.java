/*
 * The SessionInfo subtype that every group session class extends; it sets no message format
 * itself.
 */
package com.belritia.arrow.core.buf.db.bean.session.group;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;

/**
 * A session about a group notice.
 */
public class SessionGroupInfo extends SessionInfo {
	public SessionGroupInfo() {
	}

	public SessionGroupInfo(SessionInfo info) {
		super(info);
	}
}
