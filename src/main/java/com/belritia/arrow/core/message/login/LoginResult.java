/*
 * Maps the integer login status codes to named results, and turns each result into a message for
 * the user. A static table is filled once when the class loads, keyed by each constant's code, so
 * valueOf(int) can look a code up without scanning the constants. Codes with no constant fall back
 * to SERVER_ERROR.
 */
package com.belritia.arrow.core.message.login;

import android.util.SparseArray;

import java.util.EnumSet;

public enum LoginResult {
	/**
	 * 登陆成功
	 */
	LOGIN_SUCCESS(0),
	USER_LOGINED(1),//用户已登录
	/**
	 * 用户名或密码错误
	 */
	PASSWORD_ERROR(2),
	LOGIN_OUT_WITH_OTHER_DEVICE(3), //被其它位置登陆
	APPID_ERROR(4),
	LOGIN_WITH_WEB(5),
	LOGIN_WITH_MOBILE(6),
	SERVER_ERROR(10), //服务器异常
	USER_ID_ERROR(14),
	CONNECT_TIME_OUT(15),

	CONNECT_NEED_STOP(-2147483647),

	;
	
	/**
	 * Keyed by each constant's code. Codes are distinct, so no entry overwrites another.
	 */
	private static final SparseArray<LoginResult> lookup = new SparseArray<LoginResult>();
	
	static
    {
        for (LoginResult s : EnumSet.allOf(LoginResult.class))
            lookup.put(s.getValue(), s);
    }

	public static LoginResult valueOf(int value)
    {
		LoginResult result = lookup.get(value);
        // An unknown code, such as 7, finds no entry and yields SERVER_ERROR rather than null, so
        // callers never need a null check.
        return result == null ? SERVER_ERROR : result;
    }
	
	private final int value;
	
	private LoginResult(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
	
	public String getLoginResultMessage(){
		String message = "";
		switch(this){
			case LOGIN_SUCCESS:
				message = "登陆聊天服务成功!";
				break;
			case USER_LOGINED:
				message = "用户已登录!";
				break;
			case PASSWORD_ERROR:
				message = "用户名密码错误!";
				break;
			case LOGIN_OUT_WITH_OTHER_DEVICE:
				message = "用户已在其他地方登录!";
				break;
			case SERVER_ERROR:
				message = "连接服务器异常!";
				break;
			case CONNECT_TIME_OUT:
				message = "连接超时!";
				break;
			// APPID_ERROR, LOGIN_WITH_WEB, LOGIN_WITH_MOBILE, USER_ID_ERROR and CONNECT_NEED_STOP
			// have no case of their own and end up here.
			default:
				message = "登陆未知异常";
				break;
		}
		return message;
	}
}
