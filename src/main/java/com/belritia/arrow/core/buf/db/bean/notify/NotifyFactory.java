/*
 * Turns generic NotifyInfo records into the subclass that matches their NotifyType, so callers get
 * type-specific notification objects. The list method runs each element through the single-item
 * method and keeps only non-null results, in input order. The single-item method switches on
 * getNotifyType and passes the original record to the chosen subclass's copy constructor. Types
 * without a case come back as the same object, while a null record or a null type yields null,
 * which the list method then drops.
 */
package com.belritia.arrow.core.buf.db.bean.notify;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyDeleteFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyResoutOfAddfriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyGroupCreateUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberUserInfo;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyFactory {
	/**
	 * The result is a new ArrayList in every branch, and it is empty whenever ListUtils.isEmpty
	 * reports the input as empty.
	 */
	public static List<NotifyInfo> createNotify(List<NotifyInfo> notifyInfos) {
		List<NotifyInfo> result = new ArrayList<NotifyInfo>();
		if (!ListUtils.isEmpty(notifyInfos)) {
			for (NotifyInfo n : notifyInfos) {
				NotifyInfo s = createNotify(n);
				// A null element, or one with no NotifyType, maps to null and is skipped, so the
				// result can be shorter than the input.
				if (s != null) {
					result.add(s);
				}
			}
			return result;
		} else {
			return result;
		}
	}

	public static NotifyInfo createNotify(NotifyInfo notifyInfo) {
		NotifyInfo n = null;
		if (notifyInfo != null) {
			NotifyType notifyType = notifyInfo.getNotifyType();// 获取当前消息对象实际的类型
			if (notifyType != null) {
				switch (notifyType) {
					// 添加好友的通知
					case ADDFRIEND:
						n = new NotifyAddFriendInfo(notifyInfo);
						break;
					case RESOUTOF_ADDFRIEND:
						n = new NotifyResoutOfAddfriendInfo(notifyInfo);
						break;
					case DELETE_FRIEND:
						n = new NotifyDeleteFriendInfo(notifyInfo);
						break;
					// 群组消息通知
					case ADDGROUP_MEMBER_ADMIN:
						n = new NotifyAddGroupMenberAdminInfo(notifyInfo);
						break;
					case ADDGROUP_MEMBER_USER:
						n = new NotifyAddGroupMenberUserInfo(notifyInfo);
						break;
					case RESULTOF_ADDGROUP_MEMBER_ADMIN:
						n = new NotifyResultOfAddGroupMemberAdminInfo(notifyInfo);
						break;
					case RESULTOF_ADDGROUP_MEMBER_USER:
						n = new NotifyResultOfAddGroupMemberUserInfo(notifyInfo);
						break;
					case DELETE_GROUP:
						n = new NotifyDeleteGroupInfo(notifyInfo);
						break;
					case DELETEGROUP_MEMBER_ADMIN:
						n = new NotifyDeleteGroupMemberAdminInfo(notifyInfo);
						break;
					case DELETEGROUP_MEMBER_USER:
						n = new NotifyDeleteGroupMemberUserInfo(notifyInfo);
						break;
					case GROUP_CREATE_UPDATE:
						n = new NotifyGroupCreateUpdateInfo(notifyInfo);
						break;
					default:
						// Unlisted types pass through unwrapped: the caller gets back the input
						// object itself, not a copy.
						n = notifyInfo;
						break;
				}

			}
		}
		return n;

	}
}
