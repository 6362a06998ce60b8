/*
 * Fixes a notice's type to ADDGROUP_MEMBER_ADMIN, whether it starts empty or is built from another
 * NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: an invitation into a group.
 */
public class NotifyAddGroupMenberAdminInfo extends NotifyInfo {
	public NotifyAddGroupMenberAdminInfo() {
		super();
		setNotifyType(NotifyType.ADDGROUP_MEMBER_ADMIN);
	}

	public NotifyAddGroupMenberAdminInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.ADDGROUP_MEMBER_ADMIN);
	}
}
