/*
 * Fixes a notice's type to ADDFRIEND, whether it starts empty or is built from another NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: someone asked to be the user's friend.
 */
public class NotifyAddFriendInfo extends NotifyInfo {
	public NotifyAddFriendInfo() {
		super();
		setNotifyType(NotifyType.ADDFRIEND);
	}

	public NotifyAddFriendInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.ADDFRIEND);
	}
}
