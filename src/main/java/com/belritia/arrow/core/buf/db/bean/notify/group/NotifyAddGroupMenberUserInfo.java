/*
 * Fixes a notice's type to ADDGROUP_MEMBER_USER, whether it starts empty or is built from another
 * NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: an application to join a group the user manages.
 */
public class NotifyAddGroupMenberUserInfo extends NotifyInfo {
	public NotifyAddGroupMenberUserInfo() {
		super();
		setNotifyType(NotifyType.ADDGROUP_MEMBER_USER);
	}

	public NotifyAddGroupMenberUserInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's type.
		setNotifyType(NotifyType.ADDGROUP_MEMBER_USER);
	}
}
