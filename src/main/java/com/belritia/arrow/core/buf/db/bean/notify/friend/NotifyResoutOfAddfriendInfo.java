/*
 * Fixes a notice's type to RESOUTOF_ADDFRIEND, whether it starts empty or is built from another
 * NotifyInfo.
 */
package com.belritia.arrow.core.buf.db.bean.notify.friend;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;

/**
 * A notice: the answer to the user's friend request.
 */
public class NotifyResoutOfAddfriendInfo extends NotifyInfo {
	public NotifyResoutOfAddfriendInfo() {
		super();
		setNotifyType(NotifyType.RESOUTOF_ADDFRIEND);
	}

	public NotifyResoutOfAddfriendInfo(NotifyInfo info) {
		super(info);
		// Set after super(info), so this type wins over the source's.
		setNotifyType(NotifyType.RESOUTOF_ADDFRIEND);
	}
}
