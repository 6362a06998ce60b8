/*
 * Fixes a notice's type to DELETE_FRIEND, whether it starts empty or is built from another
 * NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: a friend ended the friendship.
 */
public class NotifyDeleteFriendInfo extends NotifyInfo {
	public NotifyDeleteFriendInfo() {
		super();
		setNotifyType(NotifyType.DELETE_FRIEND);
	}

	public NotifyDeleteFriendInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.DELETE_FRIEND);
	}
}
