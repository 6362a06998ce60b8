/*
 * Holds one login's settings as plain fields that Gson fills by name, with getters only, so the
 * JSON keys must match the field names exactly.
 */
package com.belritia.arrow.core.service;

/**
 * The login a caller hands to IArrowIMService.login as Gson JSON, kept by ServiceLoginConfig. host and
 * port name the Arrow IM server; when host is empty the setting arrowim.server (system property) or
 * ARROWIM_SERVER (environment), as host:port, does. The notify fields are the status-bar notification's
 * small icon, title string and the activity a tap opens; userName and userIcon are the user's own.
 */
public class LoginInfo {
	/**
	 * A key missing from the JSON leaves its field at 0 or null; renaming a field also drops that
	 * value from logins ServiceLoginConfig saved earlier, since they hold the old key.
	 */
	private int currentUserId;
	private String password;
	private short appId;
	private String host;
	private int port;
	private String userName;
	private String userIcon;
	private int notifyIconId;
	private int notifyNameId;
	private String notifyClassName;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public String getPassword() {
		return password;
	}

	public short getAppId() {
		return appId;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getNotifyIconId() {
		return notifyIconId;
	}

	public int getNotifyNameId() {
		return notifyNameId;
	}

	public String getNotifyClassName() {
		return notifyClassName;
	}
}
