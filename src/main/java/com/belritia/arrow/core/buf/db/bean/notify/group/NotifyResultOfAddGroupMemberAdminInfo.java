/*
 * Fixes a notice's type to RESULTOF_ADDGROUP_MEMBER_ADMIN, whether it starts empty or is built
 * from another NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: the answer to an invitation into a group the user manages.
 */
public class NotifyResultOfAddGroupMemberAdminInfo extends NotifyInfo {
	public NotifyResultOfAddGroupMemberAdminInfo() {
		super();
		setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_ADMIN);
	}

	public NotifyResultOfAddGroupMemberAdminInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type always wins over the source's type.
		setNotifyType(NotifyType.RESULTOF_ADDGROUP_MEMBER_ADMIN);
	}
}
