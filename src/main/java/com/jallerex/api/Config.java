/*
 * Holds the REST endpoint addresses used by the API helpers. ZDApi reads URL_ZDCHANNELINFO,
 * URL_GETHANDUPLIST and URL_GETONLINEUSERLIST directly and appends "/" plus a channel ID to each.
 * The fields are static but not final, so any code can reassign them and every later request built
 * from them uses the new value.
 */
package com.jallerex.api;

public class Config {
	/**
	 * 登录用户名和密码
	 */
	public static  String URL_LOGIN_IM = "https://api.talkservice.example/rest/v1/app/channelAuth";

	/**
	 * 获取频道人数信息接口
	 */
	public static  String URL_LIVEUSERTOTAL = "https://api.talkservice.example/rest/v1/app/channel/liveUserTotal";

	/**
	 * 获取频道信息
	 */
	public static  String URL_ZDCHANNELINFO = "https://api.talkservice.example/rest/v1/app/channel";

	/**
	 * 获取举手列表
	 */
	public static  String URL_GETHANDUPLIST = "https://api.talkservice.example/rest/v1/app/channel/handupUsers";

	/**
	 * 获取在线列表
	 */
	public static  String URL_GETONLINEUSERLIST = "https://api.talkservice.example/rest/v1/app/channel/liveUsers";

	/**
	 * 获取推流URL
	 */
	public static  String URL_LIVE = "https://api.talkservice.example/rest/v1/app/channelAuth/getBroadcastStreamUrl";
}
