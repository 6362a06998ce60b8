/*
 * Keeps one table from command code to message class, built once when the class loads by
 * instantiating each listed type and asking for its command. Both createMessage overloads look the
 * command up in that table. The JSON one reads the "command" key and lets Gson fill a new
 * instance. The byte one reads the frame's command bytes and lets a new instance parse itself with
 * fromBytes. Unknown commands and input that cannot be parsed come back as null.
 */
package com.belritia.arrow.core.factory;

import com.belritia.arrow.core.message.ClientSendCustomMessageRequest;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.RecallMessageRequest;
import com.belritia.arrow.core.message.RecallMessageResponse;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendInputStateRequest;
import com.belritia.arrow.core.message.SendInputStateResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkRequest;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.friend.shield.ReceiveFriendShieldRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.info.group.SendGetGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateResponse;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.SendGetGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.shield.ReceiveGroupShieldRequest;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LogOutResponse;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginRequest;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyResponse;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Rebuilds a message from its frame or from its Gson JSON, by its command. A text that is not the JSON
 * of a known message (a DB callback's, for one) gives null.
 */
public class JsonMessageFactory {
	/**
	 * Filled only by the static block; a command missing here makes both createMessage methods
	 * return null.
	 */
	private static final Map<Short, Class<? extends ArrowMessage>> TYPES = new HashMap<Short, Class<? extends ArrowMessage>>();

	static {
		// Each message class either factory method can rebuild must appear here with a public
		// no-argument constructor, since the loop below instantiates every one to learn its
		// command.
		Class<?>[] types = { SecondLoginRequest.class, SecondLoginResponse.class, LogOutRequest.class,
				LogOutResponse.class, LoginWithOtherDeviceResponse.class, ServerErrorMessage.class,
				DeleteUserRequest.class, UserInfoUpdateRequest.class, UpdatePasswordNotifyRequest.class,
				UpdatePasswordNotifyResponse.class, SendMessageRequest.class, SendMessageResponse.class,
				SendGroupMessageRequest.class, SendGroupMessageResponse.class, SendInputStateRequest.class,
				SendInputStateResponse.class, RecallMessageRequest.class, RecallMessageResponse.class,
				ServerSendCustomMessageRequest.class, ClientSendCustomMessageRequest.class,
				ClientSendCustomMessageResponse.class, CustomMessagePushRequest.class,
				CustomGroupPushMessageRequest.class, AddFriendsRequest.class, AddFriendsResponse.class,
				DeleteFriendsRequest.class, ResultOfAddFriendsRequest.class, ResultOfAddFriendsResponse.class,
				AddGroupMemberRequest.class, AllowOrDisallowInvitedToGroupRequest.class,
				AllowOrDisallowInvitedToGroupResponse.class, AllowOrDisallowUserAddedToGroupRequest.class,
				AllowOrDisallowUserAddedToGroupResponse.class, DeleteGroupMemberRequest.class,
				DeleteGroupRequest.class, ModifyGroupInfoRequest.class, SendGroupCreaterUpdateRequest.class,
				SendGroupCreaterUpdateResponse.class, ReceiveUserIdListRequest.class,
				SendGetUserInfoRequest.class, SendGetUserInfoResponse.class, ReceiveUserRemarkRequest.class,
				ReceiveUserUpdateRemarkRequest.class, ReceiveFriendShieldRequest.class,
				ReceiveGroupIdListRequest.class, ReceiveGroupInfoRequest.class, SendGetGroupInfoResponse.class,
				ReceiveGroupMemberListRequest.class, SendGetGroupMemberListRequest.class,
				ReceiveGroupInfoExtraListRequest.class, ReceiveGroupInfoExtraRequest.class,
				ReceiveGroupMemberRemarkRequest.class, ReceiveGroupMemberUpdateRemarkRequest.class,
				SendGetGroupMemberRemarkRequest.class, ReceiveGroupShieldRequest.class };
		// Each key comes from a live instance, so it always matches the command that class's
		// constructor passes to super.
		for (Class<?> type : types) {
			ArrowMessage msg = newMessage(type.asSubclass(ArrowMessage.class));
			// Two classes with the same command would leave only the later one in the table,
			// because put replaces the earlier entry.
			TYPES.put(msg.getCommand(), msg.getClass());
		}
	}

	/**
	 * Expects the Gson JSON of a registered message; the "command" key picks the class, and Gson
	 * then fills every field, including command itself.
	 */
	public static ArrowMessage createMessage(String json) {
		try {
			JsonElement element = JsonParser.parseString(json);
			// A JSON array, primitive or null, or an object with no "command" key, leads to a null
			// type and so to a null result.
			JsonElement command = element.isJsonObject() ? element.getAsJsonObject().get("command") : null;
			// getAsShort throws for a value it cannot read as a number, such as a nested object;
			// the catch below turns that into null.
			Class<? extends ArrowMessage> type = command == null ? null : TYPES.get(command.getAsShort());
			return type == null ? null : new Gson().fromJson(element, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The message a received frame holds, or null for a command no message class has.
	 */
	public static ArrowMessage createMessage(byte[] frame) {
		// The frame must hold at least its two command bytes, because readCommand indexes them
		// directly before any length check. Example: leading bytes 0x10 0x00 give command 16.
		Class<? extends ArrowMessage> type = TYPES.get(ArrowMessage.readCommand(frame));
		if (type == null) {
			return null;
		}
		ArrowMessage msg = newMessage(type);
		// A new instance per frame means parsing never touches a shared object; fromBytes returns
		// false for a frame shorter than the header.
		return msg.fromBytes(frame) ? msg : null;
	}

	private static ArrowMessage newMessage(Class<? extends ArrowMessage> type) {
		try {
			// Class.newInstance needs an accessible no-argument constructor. Any reflective
			// failure becomes an IllegalStateException, which inside the static block surfaces as
			// an ExceptionInInitializerError.
			return type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
