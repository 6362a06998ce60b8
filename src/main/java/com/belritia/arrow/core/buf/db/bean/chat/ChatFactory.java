/*
 * Turns stored chat records into the objects the rest of the code consumes. Plain chat messages
 * pass through unchanged, while records whose MessageFormat reports a chat notification are
 * wrapped in a bean chosen by that format. Those beans are built from the original ChatInfo. The
 * list method runs each element through the single-record method and drops the ones that come back
 * null.
 */
package com.belritia.arrow.core.buf.db.bean.chat;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.chat.friend.ChatFriendRecallMessageInfo;
import com.belritia.arrow.core.buf.db.bean.chat.friend.ChatSomeAgreeAddFriendsInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatGroupCreaterUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatGroupRecallMessageInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatManagerForeceCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameAndIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatReceiverUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatUserReceiverAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatyManagerCreateGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatFactory {
	/**
	 * 创建chat列表
	 * <p>
	 * 跳过转换结果为空的元素
	 * </p>
	 */
	public static List<ChatInfo> createChat(List<ChatInfo> chats) {
		// The result is a new list, so a null or empty input gives an empty list rather than null.
		List<ChatInfo> chatInfos = new ArrayList<ChatInfo>();
		if (!ListUtils.isEmpty(chats)) {
			for (ChatInfo chatInfo : chats) {
				ChatInfo chat = createChat(chatInfo);
				// Null elements, and elements without a MessageFormat, convert to null and are
				// skipped, so the output can be shorter than the input while keeping its order.
				// For example, three inputs where the second has no format give a two-element
				// list.
				if (null != chat) {
					chatInfos.add(chat);
				}
			}
			return chatInfos;
		}
		return chatInfos;
	}

	/**
	 * 创建chat
	 * <p>
	 * 如果是聊天消息，返回原对象,
	 * 通知通告则按照通知通告的type转换成相对的bean对象
	 * </p>
	 */
	public static ChatInfo createChat(ChatInfo chat) {
		ChatInfo chatInfo = null;
		if (null == chat) {
			return null;
		}
		// With no format the record cannot be classified, so it is dropped as null instead of
		// being passed through.
		MessageFormat messageFormat = chat.getMessageFormat();
		if (null == messageFormat) {
			return null;
		}
		/**
		 * 判断消息是否是通知通告
		 * <p>
		 * 例如：申请加群、申请加群结果等消息
		 * </p>
		 */
		if (!messageFormat.isChatNotify()) {
			// Non-notification records are returned as the same instance, not a copy.
			return chat;
		}

		// 转换成具体的各种bean
		switch (messageFormat) {
			case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
				chatInfo = new ChatReceiverUserAgreeInviteInfo(chat);
				break;
			case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
				chatInfo = new ChatMemberUpdateGroupIconInfo(chat);
				break;
			case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
				chatInfo = new ChatMemberUpdateGroupNameInfo(chat);
				break;
			case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
				chatInfo = new ChatMemberUpdateGroupNameAndIconInfo(chat);
				break;
			case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:
				chatInfo = new ChatSomeAgreeAddFriendsInfo(chat);
				break;
			case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
				chatInfo = new ChatUserReceiverAgreeJoinGroupInfo(chat);
				break;
			case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
				chatInfo = new ChatAgreeJoinGroupInfo(chat);
				break;
			// Both group-creator update formats share one bean type.
			case NOTIFY_GROUP_CREATE_UPDATE_NOTIFY:
			case NOTIFY_GROUP_CREATE_UPDATE:
				chatInfo = new ChatGroupCreaterUpdateInfo(chat);
				break;
			case NOTIFY_MANAGER_CREATE_GROUP:
				chatInfo = new ChatyManagerCreateGroupInfo(chat);
				break;
			case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
				chatInfo = new ChatManagerForeceCancelGroupInfo(chat);
				break;
			case WITHDRAW_MESSAGE_FRIEND_RESPONSE://好友撤回消息
				chatInfo = new ChatFriendRecallMessageInfo(chat);
				break;
			case WITHDRAW_MESSAGE_GROUP_RESPONSE://群组撤回消息
				chatInfo = new ChatGroupRecallMessageInfo(chat);
				break;
			// A notification format with no bean mapping falls back to the original record, so it
			// is still kept in list results.
			default:
				chatInfo = chat;
				break;
		}
		return chatInfo;
	}
}
