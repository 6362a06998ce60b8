/*
 * Maps stored SessionInfo records to subclasses chosen by their MessageFormat. The list overload
 * sends each element through the single-item overload, keeping order and dropping nulls. The
 * single-item overload returns the input unchanged unless its format reports isSessionNotify. When
 * it does, the overload switches on the format and wraps the record in the matching session class
 * through that class's copy constructor. A null record or a null format gives null.
 */
package com.belritia.arrow.core.buf.db.bean.session;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAgreeFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionRefuseFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionDissolveGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionForceCancelGroupMemberInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionGroupCreaterUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionInviteJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionRefuseJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRefuseInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRequestJoinGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionFactory {

	/**
	 * The result is a fresh ArrayList even for empty input, so callers can add to it without
	 * touching the source list.
	 */
	public static List<SessionInfo> createSession(List<SessionInfo> sessionInfos) {
		List<SessionInfo> result = new ArrayList<SessionInfo>();
		if (!ListUtils.isEmpty(sessionInfos)) {
			for (SessionInfo s : sessionInfos) {
				SessionInfo si = createSession(s);
				// Null comes back only for a null element or one with no format, and such entries
				// are left out.
				if (si != null) {
					result.add(si);
				}
			}
			return result;
		} else {
			return result;
		}
	}

	public static SessionInfo createSession(SessionInfo sessionInfo) {
		SessionInfo s = null;
		if (sessionInfo != null) {
			MessageFormat messageFormat = sessionInfo.getMessageFormat();// 获取当前消息对象实际的类型
			if (messageFormat != null) {
				// This early exit returns formats outside the session-notify set unchanged, the
				// same outcome as the default branch below, but without reaching the switch.
				if (!messageFormat.isSessionNotify()) {
					return sessionInfo;
				}
				switch (messageFormat) {
					// 添加好友的通知
					case NOTIFY_SOME_ONE_ADD_FRIENDS:
						s = new SessionAddFriendInfo(sessionInfo);
						break;
					case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:
						s = new SessionAgreeFriendInfo(sessionInfo);
						break;
					case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
						s = new SessionRefuseFriendInfo(sessionInfo);
						break;
					case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
						s = new SessionRefuseJoinGroupInfo(sessionInfo);
						break;
					case NOTIFY_USER_CANCEL_GROUP:
						s = new SessionUserCancelGroupInfo(sessionInfo);
						break;
					case NOTIFY_USER_REFUSE_INVITE:
						s = new SessionUserRefuseInviteInfo(sessionInfo);
						break;
					case NOTIFY_USER_REQUEST_JOIN_GROUP:
						s = new SessionUserRequestJoinGroupInfo(sessionInfo);
						break;
					case NOTIFY_MANAGER_INVITE_JOIN_GROUP:
						s = new SessionInviteJoinGroupInfo(sessionInfo);
						break;
					case NOTIFY_MANAGER_DISSOLVE_GROUP:
						s = new SessionDissolveGroupInfo(sessionInfo);
						break;
					case NOTIFY_GROUP_CREATE_UPDATE_NOTIFY:
						s = new SessionGroupCreaterUpdateInfo(sessionInfo);
						break;
					case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
						s = new SessionUserAgreeInviteInfo(sessionInfo);
						break;
					case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
						s = new SessionForceCancelGroupMemberInfo(sessionInfo);
						break;
					default:
						// A session-notify format with no case here also comes back as the
						// original object, so a new format needs its own case here to get its own
						// class.
						s = sessionInfo;
						break;
				}

			}
		}
		return s;
	}
}
