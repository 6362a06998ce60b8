/*
 * Turns incoming friend notices into stored records. Every handler first writes a notice row
 * through saveNotify, then, depending on the notice, writes a session through putSession, adds a
 * friend relation and chat row, or deletes a session. The current user always comes from
 * ArrowIMConfig, not from the request. Storage failures are only logged, so no handler throws for
 * them and later steps still run.
 */
package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.chat.friend.ChatSomeAgreeAddFriendsInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyDeleteFriendInfo;
import com.belritia.arrow.core.buf.db.bean.notify.friend.NotifyResoutOfAddfriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionRefuseFriendInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.im.common.log.ArrowImLog;

import java.util.Collections;

/**
 * Keeps the friend notices that arrive, each as a notice row: a friend request also becomes the
 * conversation's session; an accepted one makes the sender a friend, with a chat row saying so; a refused
 * one becomes the session; a deletion removes the conversation's session.
 */
public class FriendProcessor {
	private static final String TAG = "FriendProcessor";

	/**
	 * The notice row is written before the session, and a failed notice save does not stop the
	 * session from being written.
	 */
	public static void processAddFriendRequest(Context context, short appId, AddFriendsRequest request,
			ArrowConnection conn) {
		saveNotify(context, new NotifyAddFriendInfo(), request);
		putSession(context, new SessionAddFriendInfo(), request);
	}

	public static void processResultOfAddFriendsRequest(Context context, short appId,
			ResultOfAddFriendsRequest request, ArrowConnection conn) {
		saveNotify(context, new NotifyResoutOfAddfriendInfo(), request);
		// Only status 1 counts as accepted; any other value, such as 0 or 2, is handled as a
		// refusal and stops after writing the session.
		if (request.getStatus() != 1) {
			putSession(context, new SessionRefuseFriendInfo(), request);
			return;
		}
		// The chat row reuses the request id as its server message id and is marked incoming, so
		// it appears as a message from the sender.
		ChatInfo chatInfo = new ChatSomeAgreeAddFriendsInfo();
		chatInfo.setServerMessageId(request.getRequestId());
		chatInfo.setCurrentUserId(new ArrowIMConfig(context).getUserId());
		chatInfo.setFriendId(request.getSourceId());
		chatInfo.setFriendName(request.getSourceName());
		chatInfo.setContent(request.getContent());
		chatInfo.setMillis(request.getDateTime());
		chatInfo.setComing(true);
		try {
			// The relation goes in before the chat row; if putFriendRelation throws, the chat row
			// is skipped and only the log records it.
			InfoMemoryManager.instance().putFriendRelation(context, Collections.singletonList(request.getSourceId()));
			InfoMemoryManager.instance().putChatInfo(context, chatInfo, true);
		} catch (MemoryParamException e) {
			ArrowImLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * The relation is already gone (the router drops it); the other party is the target when the user
	 * deleted the friend on another device.
	 */
	public static void processDeleteFriendsRequest(Context context, short appId, DeleteFriendsRequest request,
			ArrowConnection conn) {
		// Example: current user 7 with source 7 and target 9 deletes the session with 9; with
		// source 4 it deletes the session with 4.
		int currentUserId = new ArrowIMConfig(context).getUserId();
		saveNotify(context, new NotifyDeleteFriendInfo(), request);
		InfoMemoryManager.instance().deleteSessionInfo(context, currentUserId,
				request.getSourceId() == currentUserId ? request.getTargetId() : request.getSourceId(), false);
	}

	/**
	 * Copies the request's sender, text and time into the notice and keeps the request's own bytes
	 * from toBytes as notifyData beside them.
	 */
	private static void saveNotify(Context context, NotifyInfo notifyInfo, NotifyBaseRequest request) {
		notifyInfo.setServerMessageRequestId(request.getRequestId());
		notifyInfo.setCurrentUserId(new ArrowIMConfig(context).getUserId());
		notifyInfo.setFriendId(request.getSourceId());
		notifyInfo.setFriendName(request.getSourceName());
		notifyInfo.setFriendIcon(request.getSourceIcon());
		notifyInfo.setContent(request.getContent());
		notifyInfo.setNotifyData(request.toBytes());
		notifyInfo.setMillis(request.getDateTime());
		try {
			NotifyDBManager.instance().saveNotify(context, notifyInfo);
		} catch (DBParamException e) {
			ArrowImLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * The sender becomes the session's friend and the session is marked incoming; a
	 * MemoryParamException is logged and otherwise dropped.
	 */
	private static void putSession(Context context, SessionInfo sessionInfo, NotifyBaseRequest request) {
		sessionInfo.setCurrentUserId(new ArrowIMConfig(context).getUserId());
		sessionInfo.setFriendId(request.getSourceId());
		sessionInfo.setFriendName(request.getSourceName());
		sessionInfo.setContent(request.getContent());
		sessionInfo.setMillis(request.getDateTime());
		sessionInfo.setComing(true);
		try {
			InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
		} catch (MemoryParamException e) {
			ArrowImLog.e(TAG, e.getMessage());
		}
	}
}
