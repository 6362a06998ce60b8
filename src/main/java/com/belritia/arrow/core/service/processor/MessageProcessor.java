/*
 * Builds a ChatInfo from an incoming one-to-one or group message, stores it through
 * InfoMemoryManager and passes the request to the listener. Both entry points share newChatInfo
 * for the common fields and save for storing and notifying; they differ only in where the current
 * user id comes from and in the group fields.
 */
package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.message.MessageDbInfo;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.MessageReceiveOperator;

/**
 * Stores the chat messages that arrive and hands them on to the listener, data first, then the ring.
 */
public class MessageProcessor {

	public static void processReceiveMessageRequest(Context context, short appId, SendMessageRequest request,
			ArrowConnection conn, MessageReceiveOperator.ReceiveListener listener) {
		ChatInfo chatInfo = newChatInfo(request);
		// A one-to-one message carries the receiving user's id itself, while the group path takes
		// it as a parameter.
		chatInfo.setCurrentUserId(request.getUserId());
		save(context, appId, request, chatInfo, listener);
	}

	public static void processReceiveGroupMessageRequest(Context context, short appId, int currentUserId,
			SendGroupMessageRequest request, ArrowConnection conn, MessageReceiveOperator.ReceiveListener listener) {
		ChatInfo chatInfo = newChatInfo(request);
		chatInfo.setCurrentUserId(currentUserId);
		chatInfo.setGroupId(request.getGroupId());
		chatInfo.setGroupName(request.getGroupName());
		chatInfo.setGroupIcon(request.getGroupIcon());
		save(context, appId, request, chatInfo, listener);
	}

	/**
	 * Keeps the push's server id; returns 1 for a push not taken before and 0 for a repeated one.
	 */
	public static int processCheckMessageHaved(Context context, CustomPushBaseRequest request) {
		// On DBParamException the result is 0, so a push whose check failed is treated like a
		// repeat.
		MessageDbInfo info = new MessageDbInfo();
		info.setMessageId(request.getMessageId());
		try {
			return MessageDBManager.instance().checkMessageHaved(context, info);
		} catch (DBParamException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Fills only the fields both message kinds share and marks the row incoming; the caller adds
	 * the current user and any group fields.
	 */
	private static ChatInfo newChatInfo(MessageBaseRequest request) {
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.setServerMessageId(request.getServerMessageId());
		chatInfo.setFriendId(request.getSourceId());
		chatInfo.setFriendName(request.getSourceName());
		chatInfo.setMessageFormat(request.getMessageFormat());
		chatInfo.setContent(request.getMessageContent());
		chatInfo.setMillis(request.getChatRecordReceiveTime());
		chatInfo.setComing(true);
		return chatInfo;
	}

	private static void save(Context context, short appId, MessageBaseRequest request, ChatInfo chatInfo,
			MessageReceiveOperator.ReceiveListener listener) {
		try {
			// After storing, the row's local chat message id is copied into the request so the
			// listener sees it; if storing fails the request keeps its old id and the listener is
			// still called.
			InfoMemoryManager.instance().putChatInfo(context, chatInfo, true);
			request.setChatMessageId(chatInfo.getChatMessageId());
		} catch (MemoryParamException e) {
			e.printStackTrace();
		}
		// With no listener the message is stored only; otherwise the data call always comes before
		// the ring call.
		if (listener != null) {
			listener.onReceiveData(appId, request);
			listener.onProcessRing(request);
		}
	}
}
