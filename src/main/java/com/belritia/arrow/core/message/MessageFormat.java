/*
 * Maps the numeric message codes used on the wire to named message kinds, and sorts those kinds
 * into overlapping categories. Each constant stores an int code that getValue narrows to short. A
 * lookup table built once at class initialisation lets valueOf(short) turn a received code back
 * into a constant, with ERROR_FORMAT for any code it does not know. The is* predicates and the two
 * list builders only read the constant they are asked about, so nothing changes after
 * initialisation.
 */
package com.belritia.arrow.core.message;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Codes fall in bands: 1–9 for content, 1041–1043 for withdraw, 0x3001–0x3004 for friend notices
 * and 0x4001–0x4019 for group and system notices. 5 is not used, so valueOf((short)5) returns
 * ERROR_FORMAT. Codes must stay unique, because lookup keeps one constant per code and a duplicate
 * would be overwritten by whichever constant is declared later.
 */
public enum MessageFormat {
	TEXT(1),           		//文字
	IMAGE(2),          		//图片
	AUDIO(3),          		//语音
	VEDIO(4),          		//视频
	FILE(6),           		//文档
	CUSTOM_JSON(7),    		//自定义，通过JSON
	LOCATION(8),	   		//地理位置信息
	AT(9),             		//@
			
	WITHDRAW_MESSAGE_REQUEST(1041),    //发起撤回消息的请求
	WITHDRAW_MESSAGE_GROUP_RESPONSE(1042),    //撤回消息的群回执
	WITHDRAW_MESSAGE_FRIEND_RESPONSE(1043),   //撤回消息的好友回执
	
	NOTIFY_SOME_ONE_ADD_FRIENDS(0x3001),     			//某个人请求加我为好友了
	NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS(0x3002),     		//某个人同意加我为好友了
	NOTIFY_I_AGREE_ADD_FRIENDS(0x3003),     			//我同意了某个人加我为好友
	NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS(0x3004),     	//某个人拒绝了加我为好友
	
	NOTIFY_MANAGER_AGREE_JOIN_GROUP(0x4001),        //有人请求加入我管理的群
	NOTIFY_MANAGER_REFUSE_JOIN_GROUP(0x4002),       //有人拒绝我的请求加入群
	NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE(0x4003),    //有人同意我的邀请加入群
	NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY(0x4016),    //有人同意我的邀请加入群的通知消息
	NOTIFY_USER_AGREE_INVITE(0x4004),       //自己同意邀请加入群
	NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP(0x4005),   //自己申请加入群的通知 
	NOTIFY_MANAGER_CREATE_GROUP(0x4006),				//通知拉人创建群聊
	NOTIFY_USER_CANCEL_GROUP(0x4007),					//通知群成员主动退群
	NOTIFY_MANAGER_FORCE_CANCEL_GROUP(0x4008),			//通知群管理员被人踢出群
	NOTIFY_MEMBER_UPDATE_GROUP_NAME(0x4009),			//通知群成员群名称修改
	NOTIFY_MEMBER_UPDATE_GROUP_ICON(0x4010),			//通知群成员群图标修改
	NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON(0x4011),			//通知群成员群名称,群图标都修改
	NOTIFY_USER_REFUSE_INVITE(0x4012),					//通知邀请人,被邀请人拒绝加入群
	NOTIFY_USER_REQUEST_JOIN_GROUP(0x4013),				//通知群主/管理员,有人通过群聊请求了
	NOTIFY_MANAGER_INVITE_JOIN_GROUP(0x4014),			//通知被邀请人,有人通过拉人加入群聊了
	NOTIFY_MANAGER_DISSOLVE_GROUP(0x4015),				//通知被群主解散群
	/**
	 * Code 0 is the fallback returned by valueOf for unknown codes. It appears in none of the
	 * switches below, so every predicate is false for it.
	 */
	ERROR_FORMAT(0x0),                       //错误协议
	NOTIFY_GROUP_CREATE_UPDATE(0x4018),              //系统消息,群数据修改
	NOTIFY_COMPANY(0x4017),                //企业通知
	NOTIFY_GROUP_CREATE_UPDATE_NOTIFY(0x4019)              //系统消息,群数据修改的通知
	
	;
	/**
	 * Keys are boxed Short codes. The map is filled only by the static block and only read after
	 * that.
	 */
	private static final Map<Short, MessageFormat> lookup  = new HashMap<Short, MessageFormat>();
	
	static {
		// Java builds all enum constants before it runs this static block, so EnumSet.allOf sees
		// every constant, in declaration order.
		for (MessageFormat s : EnumSet.allOf(MessageFormat.class)) {
			short key = s.getValue();
		    lookup.put(key, s);
		}
	}
	
	/**
	 * This overloads the implicit valueOf(String). An int literal argument does not compile here,
	 * so callers cast, as in valueOf((short)0x4010), which returns
	 * NOTIFY_MEMBER_UPDATE_GROUP_ICON.
	 */
	public static MessageFormat valueOf(short value) {
		return lookup.containsKey(value) ? lookup.get(value) : ERROR_FORMAT;
	}

	
	/**
	 * Held as int so that constants can be written with int literals such as 0x4001; it is
	 * narrowed only when read.
	 */
	private final int value;
	
	MessageFormat(int value) {
		this.value = value;
	}
	
	/**
	 * Every declared code is at most 0x4019 (16409), so it fits below 32767. A code of 0x8000 or
	 * above would wrap negative, for example to -32768, and would be stored in lookup under that
	 * negative key.
	 */
	public short getValue() {
		return (short)value;
	}

	/**
	 * Builds a new ArrayList of 19 constants on each call, so callers may change it without
	 * affecting other callers.
	 */
	public static List<MessageFormat> getAllNotifyArray() {
		List<MessageFormat> list = new ArrayList<MessageFormat>();
		list.add(NOTIFY_SOME_ONE_ADD_FRIENDS);
		list.add(NOTIFY_I_AGREE_ADD_FRIENDS);
		list.add(NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS);
		list.add(NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS);
		list.add(NOTIFY_MANAGER_AGREE_JOIN_GROUP);
		list.add(NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
		list.add(NOTIFY_USER_AGREE_INVITE);
		list.add(NOTIFY_MANAGER_CREATE_GROUP);
		list.add(NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP);
		list.add(NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
		list.add(NOTIFY_USER_CANCEL_GROUP);
		list.add(NOTIFY_MEMBER_UPDATE_GROUP_NAME);
		list.add(NOTIFY_MEMBER_UPDATE_GROUP_ICON);
		list.add(NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON);
		list.add(NOTIFY_GROUP_CREATE_UPDATE);
		list.add(WITHDRAW_MESSAGE_FRIEND_RESPONSE);
		list.add(WITHDRAW_MESSAGE_GROUP_RESPONSE);
		list.add(WITHDRAW_MESSAGE_REQUEST);
		list.add(NOTIFY_GROUP_CREATE_UPDATE_NOTIFY);
		return list; 
	}
	
	/**
	 * Builds a new list of 11 constants on each call. It contains NOTIFY_GROUP_CREATE_UPDATE and
	 * not NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS, so it is not the same set as isSessionNotify, and
	 * editing one does not change the other.
	 */
	public static List<MessageFormat> getSessionNotify() {
		List<MessageFormat> list = new ArrayList<MessageFormat>();
		list.add(NOTIFY_SOME_ONE_ADD_FRIENDS);
		list.add(NOTIFY_MANAGER_FORCE_CANCEL_GROUP);
		list.add(NOTIFY_USER_CANCEL_GROUP);
		list.add(NOTIFY_MANAGER_REFUSE_JOIN_GROUP);
		list.add(NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY);
		list.add(NOTIFY_USER_REFUSE_INVITE);
		list.add(NOTIFY_USER_REQUEST_JOIN_GROUP);
		list.add(NOTIFY_MANAGER_INVITE_JOIN_GROUP);
		list.add(NOTIFY_MANAGER_DISSOLVE_GROUP);
		list.add(NOTIFY_GROUP_CREATE_UPDATE);
		list.add(NOTIFY_GROUP_CREATE_UPDATE_NOTIFY);
		return list; 
	}
	
	/**
	 * The grouped cases fall through to a single result = true. No constant here is also accepted
	 * by isSessionNotify, so those two categories never overlap.
	 */
	public boolean isChatNotify() {
		boolean result = false;
		switch(this) {
		case WITHDRAW_MESSAGE_GROUP_RESPONSE:				//撤回消息的群回执
		case WITHDRAW_MESSAGE_FRIEND_RESPONSE:				//撤回消息的好友回执		
		case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:				//某个人同意加我为好友了		
		case NOTIFY_I_AGREE_ADD_FRIENDS:
		case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
		case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_CREATE_GROUP:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
		case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
		case NOTIFY_GROUP_CREATE_UPDATE:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Accepts exactly the union of isSessionFriendNotify (the two friend cases) and
	 * isSessionGroupNotify (the other nine). When a case is added to either of those, it needs
	 * adding here too.
	 */
	public boolean isSessionNotify() {
		boolean result = false;
		switch(this) {
		case NOTIFY_SOME_ONE_ADD_FRIENDS:
		case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_USER_REFUSE_INVITE:				//通知邀请人,被邀请人拒绝加入群
		case NOTIFY_USER_REQUEST_JOIN_GROUP:				//通知群主/管理员,有人通过群聊请求了
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:				//通知被邀请人,有人通过拉人加入群聊了
		case NOTIFY_MANAGER_DISSOLVE_GROUP:				//通知被群主解散群
		case NOTIFY_GROUP_CREATE_UPDATE_NOTIFY:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Same as isSessionNotify minus its two friend-request cases.
	 */
	public boolean isSessionGroupNotify() {
		boolean result = false;
		switch(this) {
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_USER_REFUSE_INVITE:				//通知邀请人,被邀请人拒绝加入群
		case NOTIFY_USER_REQUEST_JOIN_GROUP:				//通知群主/管理员,有人通过群聊请求了
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:				//通知被邀请人,有人通过拉人加入群聊了
		case NOTIFY_MANAGER_DISSOLVE_GROUP:				//通知被群主解散群
		case NOTIFY_GROUP_CREATE_UPDATE_NOTIFY:		
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	
	/**
	 * Covers the content codes 1–9 except LOCATION, which returns false here.
	 */
	public boolean isBaseSession() {
		boolean result = false;
		switch(this) {
		case TEXT:
		case IMAGE:
		case AUDIO:
		case VEDIO:
		case FILE:
		case CUSTOM_JSON:
		case AT:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	
	/**
	 * Every one of these 18 cases is also accepted by isSessionBeanNotify.
	 */
	public boolean isSessionBeanGroupNotify() {
		boolean result = false;
		switch(this) {
		case WITHDRAW_MESSAGE_GROUP_RESPONSE:				//撤回消息的群回执
		case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_CREATE_GROUP:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
		case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
		case NOTIFY_USER_REFUSE_INVITE:				//通知邀请人,被邀请人拒绝加入群
		case NOTIFY_USER_REQUEST_JOIN_GROUP:				//通知群主/管理员,有人通过群聊请求了
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:				//通知被邀请人,有人通过拉人加入群聊了
		case NOTIFY_MANAGER_DISSOLVE_GROUP:				//通知被群主解散群
		case NOTIFY_GROUP_CREATE_UPDATE:
		case NOTIFY_GROUP_CREATE_UPDATE_NOTIFY:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Accepts the 18 cases of isSessionBeanGroupNotify, plus WITHDRAW_MESSAGE_FRIEND_RESPONSE, the
	 * two cases of isSessionFriendNotify and NOTIFY_COMPANY, for 22 in all.
	 */
	public boolean isSessionBeanNotify() {
		boolean result = false;
		switch(this) {
		case WITHDRAW_MESSAGE_GROUP_RESPONSE:				//撤回消息的群回执
		case WITHDRAW_MESSAGE_FRIEND_RESPONSE:				//撤回消息的好友回执
		case NOTIFY_SOME_ONE_ADD_FRIENDS:
		case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
		case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
		case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY:
		case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
		case NOTIFY_MANAGER_CREATE_GROUP:
		case NOTIFY_USER_CANCEL_GROUP:
		case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
		case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
		case NOTIFY_USER_REFUSE_INVITE:				//通知邀请人,被邀请人拒绝加入群
		case NOTIFY_USER_REQUEST_JOIN_GROUP:				//通知群主/管理员,有人通过群聊请求了
		case NOTIFY_MANAGER_INVITE_JOIN_GROUP:				//通知被邀请人,有人通过拉人加入群聊了
		case NOTIFY_MANAGER_DISSOLVE_GROUP:				//通知被群主解散群
		case NOTIFY_GROUP_CREATE_UPDATE:
		case NOTIFY_COMPANY:	
		case NOTIFY_GROUP_CREATE_UPDATE_NOTIFY:
			result = true;
			break;
		default:
			break;
		}
		return result;
		
	}
	
	/**
	 * True only for NOTIFY_COMPANY.
	 */
	public boolean isSessionCompanyNotify() {
		boolean result = false;
		switch(this) {
		case NOTIFY_COMPANY:	
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * True only for the two incoming friend-request notices, the same pair that isSessionNotify
	 * adds to the group cases.
	 */
	public boolean isSessionFriendNotify() {
		boolean result = false;
		switch(this) {
		case NOTIFY_SOME_ONE_ADD_FRIENDS:
		case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
			result = true;
			break;
		default:
			break;
		}
		return result;
		
	}
	
	/**
	 * True only for CUSTOM_JSON.
	 */
	public boolean isCustomMessage() {
		boolean result = false;
		switch(this) {
		case CUSTOM_JSON:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
			
}
