/*
 * Fixes a notice's type to DELETE_GROUP, whether it starts empty or is built from another
 * NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.group;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: a group was dissolved.
 */
public class NotifyDeleteGroupInfo extends NotifyInfo {
	public NotifyDeleteGroupInfo() {
		super();
		setNotifyType(NotifyType.DELETE_GROUP);
	}

	public NotifyDeleteGroupInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins.
		setNotifyType(NotifyType.DELETE_GROUP);
	}
}
