/*
 * Fixes a notice's type to DELETEGROUP_MEMBER_USER, whether it starts empty or is built from
 * another NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: a member left a group the user manages.
 */
public class NotifyDeleteGroupMemberUserInfo extends NotifyInfo {
	public NotifyDeleteGroupMemberUserInfo() {
		super();
		setNotifyType(NotifyType.DELETEGROUP_MEMBER_USER);
	}

	public NotifyDeleteGroupMemberUserInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.DELETEGROUP_MEMBER_USER);
	}
}
