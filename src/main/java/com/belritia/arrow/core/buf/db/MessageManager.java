/*
 * Sends chat-row changes from the app side to the bound service as JSON. The row is wrapped in
 * DBParamChatInfo, Gson turns it into text, and the service's getDBMessage receives it. One eager
 * instance serves all callers.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;
import android.os.RemoteException;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.remote.param.DBParamChatInfo;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.google.gson.Gson;

/**
 * The app side's changes to the service's database: they go through the bound service's getDBMessage, so
 * that the service's listeners hear of them.
 */
public class MessageManager {
	private static final MessageManager inst = new MessageManager();

	public static MessageManager instance() {
		return inst;
	}

	/**
	 * Stores the chat row's new format and content (found by its chatMessageId).
	 */
	public void updateChatInfo(Context context, ChatInfo chatInfo) throws ServiceNotBindException {
		try {
			// A RemoteException is only logged, so the caller sees no error.
			// ServiceNotBindException is not caught and reaches the caller.
			ArrowIMSdk.instance().getService().getDBMessage(new Gson().toJson(new DBParamChatInfo(chatInfo)));
		} catch (RemoteException e) {
			ArrowImLog.e("MessageManager", e.toString());
		}
	}
}
