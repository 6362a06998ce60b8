/*
 * Fixes a notice's type to GROUP_CREATE_UPDATE, whether it starts empty or is built from another
 * NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: a group has a new owner.
 */
public class NotifyGroupCreateUpdateInfo extends NotifyInfo {
	public NotifyGroupCreateUpdateInfo() {
		super();
		setNotifyType(NotifyType.GROUP_CREATE_UPDATE);
	}

	public NotifyGroupCreateUpdateInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.GROUP_CREATE_UPDATE);
	}
}
