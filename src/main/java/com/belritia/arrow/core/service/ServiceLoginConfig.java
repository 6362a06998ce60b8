/*
 * Saves and loads one LoginInfo as JSON under a single key of a private preferences file.
 */
package com.belritia.arrow.core.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the last login (as its JSON) in the service's preferences, so that a restarted service logs in
 * again; a logout stores an empty LoginInfo.
 */
public class ServiceLoginConfig {
	static final String PREFS = "arrow_im_login";
	private static final String KEY = "loginInfo";
	private final SharedPreferences prefs;

	public ServiceLoginConfig(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null only when nothing was ever stored; a stored empty LoginInfo comes back as an
	 * object whose fields are 0 or null.
	 */
	public LoginInfo getLoginInfo() {
		String json = prefs.getString(KEY, null);
		return json == null ? null : new Gson().fromJson(json, LoginInfo.class);
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		// commit writes to disk before returning, so the login is still there if the process dies
		// right after.
		prefs.edit().putString(KEY, new Gson().toJson(loginInfo)).commit();
	}
}
