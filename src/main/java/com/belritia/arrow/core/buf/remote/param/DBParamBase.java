/*
 * Holds the query name the factory dispatches on; the three constants are the only names it
 * accepts.
 */
package com.belritia.arrow.core.buf.remote.param;

/**
 * A database query the app side asks the service for through IArrowIMService.getDBMessage, as JSON that
 * names it under "param": loadSession (the user's sessions, newest first), loadNotify (the user's notices,
 * newest first) or updateChatInfo (a DBParamChatInfo). The answer is JSON too.
 */
public class DBParamBase {
	public static final String LOAD_SESSION = "loadSession";
	public static final String LOAD_NOTIFY = "loadNotify";
	public static final String UPDATE_CHAT_INFO = "updateChatInfo";

	/**
	 * Gson writes and reads this under the key "param", so renaming the field changes the JSON.
	 */
	private String param;

	public DBParamBase(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
}
