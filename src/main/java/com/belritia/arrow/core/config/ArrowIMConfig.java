/*
 * Wraps the stored login so callers can read user id, app id, name and icon without handling a
 * missing login.
 */
package com.belritia.arrow.core.config;

import android.content.Context;

import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.ServiceLoginConfig;

/**
 * The logged-in user as the SDK's callers see it: read from the login ServiceLoginConfig keeps, so
 * user id and app id are 0 while nobody is logged in.
 */
public class ArrowIMConfig {
	private final LoginInfo loginInfo;

	public ArrowIMConfig(Context context) {
		LoginInfo info = new ServiceLoginConfig(context).getLoginInfo();
		// The login is read once, here; an absent one becomes an empty LoginInfo, so loginInfo is
		// never null for the getters.
		loginInfo = info == null ? new LoginInfo() : info;
	}

	public int getUserId() {
		return loginInfo.getCurrentUserId();
	}

	public int getAppId() {
		return loginInfo.getAppId();
	}

	public String getUserName() {
		return loginInfo.getUserName();
	}

	public String getUserIcon() {
		return loginInfo.getUserIcon();
	}
}
