/*
 * Fixes a notice's type to RESULTOF_ADDGROUP_MEMBER_USER, whether it starts empty or is built from
 * another NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: the answer to the user's application to join a group.
 */
public class NotifyResultOfAddGroupMemberUserInfo extends NotifyInfo {
	public NotifyResultOfAddGroupMemberUserInfo() {
		super();
		setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_USER);
	}

	public NotifyResultOfAddGroupMemberUserInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's type.
		setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_USER);
	}
}
