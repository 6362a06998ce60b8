/*
 * Fixes a notice's type to DELETEGROUP_MEMBER_ADMIN, whether it starts empty or is built from
 * another NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: a manager removed the user from a group.
 */
public class NotifyDeleteGroupMemberAdminInfo extends NotifyInfo {
	public NotifyDeleteGroupMemberAdminInfo() {
		super();
		setNotifyType(NotifyType.DELETEGROUP_MEMBER_ADMIN);
	}

	public NotifyDeleteGroupMemberAdminInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.DELETEGROUP_MEMBER_ADMIN);
	}
}
