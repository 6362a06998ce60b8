/*
 * Turns getDBMessage's JSON text into the matching query object, reading it once to learn the
 * query name and again, when needed, as the subclass that name requires.
 */
package com.belritia.arrow.core.buf.remote;

import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.buf.remote.param.DBParamChatInfo;
import com.google.gson.Gson;

/**
 * Rebuilds a database query from the JSON getDBMessage receives; text that names no known query gives
 * null.
 */
public class DBParamRequestFactory {
	public static DBParamBase createRequest(String param) {
		try {
			DBParamBase request = new Gson().fromJson(param, DBParamBase.class);
			String name = request == null ? null : request.getParam();
			// updateChatInfo carries a chatInfo object the base class has no field for, so the
			// text is read a second time as DBParamChatInfo.
			if (DBParamBase.UPDATE_CHAT_INFO.equals(name)) {
				return new Gson().fromJson(param, DBParamChatInfo.class);
			}
			if (DBParamBase.LOAD_SESSION.equals(name) || DBParamBase.LOAD_NOTIFY.equals(name)) {
				return request;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
