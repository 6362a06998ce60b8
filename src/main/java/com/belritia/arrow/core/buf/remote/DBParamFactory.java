/*
 * Serves one app-side request against the service's database. A DBParamChatInfo saves an edited
 * chat row, announces the change with a ChatDbUpdateCallBcak broadcast, and answers with the row
 * as re-read. The LOAD_SESSION and LOAD_NOTIFY params instead return every session or notice row
 * of the signed-in account, with the newest first. An SQLException is logged and answered with
 * null.
 */
package com.belritia.arrow.core.buf.remote;

import android.content.Context;
import android.text.TextUtils;

import com.belritia.arrow.core.buf.db.AESEncryptor;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.session.ChatDbUpdateCallBcak;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.buf.remote.param.DBParamChatInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Runs a database query for the app side and answers it as JSON; a query it does not know gets null.
 * Stored rows come back as their base beans: the app side rebuilds them with ChatFactory, SessionFactory
 * and NotifyFactory.
 */
public class DBParamFactory {
	public static String processRequest(Context context, DBParamBase request) {
		if (request == null) {
			return null;
		}
		try {
			// This check runs before the param string is read, so a chat update is handled
			// whatever param it carries.
			if (request instanceof DBParamChatInfo) {
				ChatInfo chatInfo = ((DBParamChatInfo) request).getChatInfo();
				// The content is encrypted before it is stored. If encrypt returns null or empty,
				// the plain content stays in the row; either way the caller's ChatInfo object is
				// changed in place.
				String content = AESEncryptor.encrypt(chatInfo.getContent());
				if (!TextUtils.isEmpty(content)) {
					chatInfo.setContent(content);
				}
				MessageDBManager.instance().updateChatInfo(context, chatInfo);
				// This is reached only if updateChatInfo returned without throwing.
				DbCallBackOperater.sendDbCallBack(new ChatDbUpdateCallBcak());
				// The answer is the row as re-read by its chat message id, not the request object
				// that was just saved.
				return new Gson().toJson(MessageDBManager.instance().queryMessage(context, chatInfo.getChatMessageId()));
			}
			DatabaseHelper helper = DatabaseHelper.getHelper(context);
			if (DBParamBase.LOAD_SESSION.equals(request.getParam())) {
				return new Gson().toJson(newestFirst(helper.getSessionDao(), context));
			}
			if (DBParamBase.LOAD_NOTIFY.equals(request.getParam())) {
				return new Gson().toJson(newestFirst(helper.getNotifyDao(), context));
			}
		} catch (SQLException e) {
			ArrowImLog.e("DBParamFactory", e.toString());
		}
		return null;
	}

	/**
	 * Filters on the account id read from ArrowIMConfig and sorts on millis in descending order;
	 * SelectArg binds that id as a query parameter instead of putting it into the SQL text.
	 */
	private static <T> List<T> newestFirst(Dao<T, Integer> dao, Context context) throws SQLException {
		return dao.queryBuilder().orderBy("millis", false).where()
				.eq("currentUserId", new SelectArg(new ArrowIMConfig(context).getUserId())).query();
	}
}
