/*
 * Keeps the web login as one Gson JSON string under a single key in a private preferences file.
 * updateUserInfo writes it, or clears it for null. getInstance returns a fresh object parsed from
 * it, and remove clears it. There are no setters, so field values arrive only through Gson.
 */
package com.jallerex.live.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 网页端登录后保存的用户信息
 */
public class IMUserInfo {
    private static final String PREFS = "im_user_info";
    private static final String KEY = "user";

    private String openID;
    private String userName;
    private String realName;
    private String password;
    private String clientID;
    /** The user's id on the Arrow IM service, which carries the classroom heartbeat. */
    private int userId;

    public String getOpenID() {
        return openID;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getPassword() {
        return password;
    }

    public String getClientID() {
        return clientID;
    }

    public int getUserId() {
        return userId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void updateUserInfo(Context context, IMUserInfo info) {
        if (info == null) {
            remove(context);
        } else {
            // apply() writes to disk asynchronously, but the in-memory preferences update at once,
            // so an immediate getInstance sees the new value.
            prefs(context).edit().putString(KEY, new Gson().toJson(info)).apply();
        }
    }

    public static IMUserInfo getInstance(Context context) {
        String json = prefs(context).getString(KEY, null);
        // Null when nothing is stored, so callers must check, as InitIM.loginIM does.
        return json == null ? null : new Gson().fromJson(json, IMUserInfo.class);
    }

    public static void remove(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }
}
