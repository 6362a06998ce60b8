/*
 * Receives broadcast intents meant for one logged-in user, decrypts their payload and passes it to
 * whichever listener interfaces were supplied. The receive action name combines appId, userId and
 * a digest of the credentials, so register subscribes only to this user's broadcasts;
 * getSendActionName derives a second name from appId, userId and the password digest alone.
 * onReceive takes the string extra "data" or "dbCallBack", Base64-decodes it, 3DES-decrypts it
 * with the MD5 of password as key, and hands the same plaintext to both JsonMessageFactory and
 * DbCallBackFactory. A parsed message reaches at most one listener method, chosen by its type; a
 * database callback then reaches the session or notify listener. Credentials and listeners come
 * from constructors or setters and should be in place before register is called and broadcasts
 * arrive.
 */
package com.belritia.arrow.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackFactory;
import com.belritia.arrow.core.buf.db.callback.notify.FriendDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.GroupDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.ChatDbUpdateCallBcak;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbReadStatusUpdateCallBack;
import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendInputStateRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.login.LogOutResponse;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.arrow.utils.encrypt.Des3Coder;
import com.belritia.arrow.utils.encrypt.MD5Util;

/**
 * MessageReceiver consistently receives the latest information from the server
 * and then distributes them to each listening session screen through each of
 * the listeners
 */
public class MessageReceiver extends BroadcastReceiver {
	/**
	 * Set whether broadcast administration has been registered
	 */
	private boolean isRegisted = false;

	/**
	 * userId
	 */
	private int userId;

	/**
	 * appId
	 */
	private short appId;
	/**
	 * Login authentication password
	 */
	private String password;

	/**
	 * For the sake of preserving both the personal data and the security of the
	 * login user, AppId, UserId and password are the actions of disassembling
	 * parameters. Android notifies all broadcast sets when sending broadcasts.
	 * As a result, this part of the change returns to receive the broadcast of
	 * the user itself according to the difference between the user's AppId,
	 * UserId and their creation broadcast receiver.
	 * 
	 * @param appId
	 * @param userId
	 * @param password
	 * @return the action name of the receive broadcast
	 */
	public static String getReciverActionName(short appId, int userId,
			String password) {
		// The name is a fixed prefix, then appId and userId written as decimal text with no
		// separator, then the MD5 of appId, userId and password joined the same way. For appId 3,
		// userId 45 and password "p", the digits part is "345" and the digest input is "345p".
		// Sender and receiver must use identical values or the broadcast never matches.
		String actionFlag = "ArrowIM Receive Action _" + appId + userId
				+ MD5Util.getMD5Code(String.valueOf(appId) + userId + password);
		return actionFlag;
	}

	/**
	 * Receive each of the monitor collections. After receiving the relevant
	 * news, call the relevant monitor.
	 */
	/**
	 * callback for line connection
	 */
	private ArrowListener listener;

	/**
	 * callback for friend module
	 */
	private ArrowIMFriendListener friendListener;

	/**
	 * callback for group moduel
	 */
	private ArrowIMGroupListener groupListener;

	/**
	 * Message Module Callback
	 */
	private ArrowIMMessageListener messageListener;

	/**
	 * Get User Information / Group Information Module Callback
	 */
	private ArrowIMInfoListener arrowIMInfoListener;

	/**
	 * Session Module Callback
	 */
	private ArrowIMSessionDbListener arrowIMSessionDbListener;

	/**
	 * Notification Module Callback
	 */
	private ArrowIMNotifyDbListener arrowIMNotifyDbListener;
	/**
	 * Custom message information module callback
	 */
	private ArrowIMCustomMessageListener arrowIMCustomMessageListener;

	/**
	 * For developing some features and information of custom arrowIM
	 */
	private ArrowDataReceiveNotifyListener dataReiveNotifyListener;

	/**
	 * This listener is notified on every broadcast, before parsing, even when decoding has failed.
	 */
	public ArrowDataReceiveNotifyListener getDataReiveNotifyListener() {
		return dataReiveNotifyListener;
	}

	/**
	 * A null value is allowed; onReceive checks for null before the call.
	 */
	public void setDataReiveNotifyListener(
			ArrowDataReceiveNotifyListener dataReiveNotifyListener) {
		this.dataReiveNotifyListener = dataReiveNotifyListener;
	}

	/**
	 * The short appId widens to int on return.
	 */
	public int getAppId() {
		return appId;
	}

	/**
	 * Changing appId after register does not change the subscription; the filter keeps the old
	 * action name until register runs again.
	 */
	public void setAppId(short appId) {
		this.appId = appId;
	}

	/**
	 * This listener gets login results, server errors, other-device login, password change, user
	 * deletion and logout; while it is null those messages are dropped.
	 */
	public ArrowListener getListener() {
		return listener;
	}

	/**
	 * onReceive reads the listener fields on every broadcast, so a setter takes effect from the
	 * next broadcast without re-registering.
	 */
	public void setListener(ArrowListener listener) {
		this.listener = listener;
	}

	public ArrowIMGroupListener getGroupListener() {
		return groupListener;
	}

	/**
	 * Receives group membership, group deletion, invitation permission, group info replies and
	 * creator updates.
	 */
	public void setGroupListener(ArrowIMGroupListener groupListener) {
		this.groupListener = groupListener;
	}

	public ArrowIMFriendListener getFriendListener() {
		return friendListener;
	}

	/**
	 * Receives the add-friend request and result messages and friend deletions.
	 */
	public void setFriendListener(ArrowIMFriendListener friendListener) {
		this.friendListener = friendListener;
	}

	public ArrowIMMessageListener getMessageListener() {
		return messageListener;
	}

	/**
	 * Receives input state, one-to-one and group messages, and the send acknowledgements.
	 */
	public void setMessageListener(ArrowIMMessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public ArrowIMInfoListener getArrowIMInfoListener() {
		return arrowIMInfoListener;
	}

	/**
	 * Receives user and group info replies and update pushes, including ModifyGroupInfoRequest,
	 * which goes here rather than to the group listener.
	 */
	public void setArrowIMInfoListener(ArrowIMInfoListener arrowIMInfoListener) {
		this.arrowIMInfoListener = arrowIMInfoListener;
	}

	public ArrowIMSessionDbListener getArrowIMSessionDbListener() {
		return arrowIMSessionDbListener;
	}

	/**
	 * Only notified from the database callback stage, with no payload, so the listener must
	 * re-read its data itself.
	 */
	public void setArrowIMSessionDbListener(
			ArrowIMSessionDbListener arrowIMSessionDbListener) {
		this.arrowIMSessionDbListener = arrowIMSessionDbListener;
	}

	public ArrowIMCustomMessageListener getArrowIMCustomMessageListener() {
		return arrowIMCustomMessageListener;
	}

	/**
	 * Receives the four custom push and custom message types.
	 */
	public void setArrowIMCustomMessageListener(
			ArrowIMCustomMessageListener arrowIMCustomMessageListener) {
		this.arrowIMCustomMessageListener = arrowIMCustomMessageListener;
	}

	public ArrowIMNotifyDbListener getArrowIMNotifyDbListener() {
		return arrowIMNotifyDbListener;
	}

	/**
	 * Like the session listener, it gets payload-free signals after notification records change.
	 */
	public void setArrowIMNotifyDbListener(
			ArrowIMNotifyDbListener arrowIMNotifyDbListener) {
		this.arrowIMNotifyDbListener = arrowIMNotifyDbListener;
	}

	/**
	 * Broadcast management for message routing
	 * 
	 * @param appId
	 * @param userId
	 * @param password
	 * @return the action name of the send broadcast
	 */
	public static String getSendActionName(short appId, int userId,
			String password) {
		// Unlike the receive name, this uses a different prefix and digests only the password. For
		// appId 3, userId 45 and password "p", the result is the prefix, then "345", then MD5 of
		// "p".
		String actionFlag = "ArrowIM Send Action _" + appId + userId
				+ MD5Util.getMD5Code(password);
		return actionFlag;
	}

	/*
	 * 下面的订阅方法都有先后顺序，因为下面的订阅就是根据下面各种message类进行处理的，message类会出现包含关系
	 */

	/**
	 * 
	 * @param appId
	 * @param userId
	 * @param password
	 * @param listener
	 * @param groupListener
	 * @param friendListener
	 * @param messageListener
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener) {
		// Listeners are assigned first and init stores only the credentials. Nothing is registered
		// here, so register must be called before any broadcast is heard.
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		init(appId, userId, password);

	}

	/**
	 * Same as the shorter form, plus the info listener for user and group info messages.
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener,
			ArrowIMInfoListener arrowIMInfoListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		this.arrowIMInfoListener = arrowIMInfoListener;
		init(appId, userId, password);
	}

	/**
	 * Adds the session database listener used by the callback stage of onReceive.
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener,
			ArrowIMInfoListener arrowIMInfoListener,
			ArrowIMSessionDbListener arrowIMSessionDbListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		this.arrowIMInfoListener = arrowIMInfoListener;
		this.arrowIMSessionDbListener = arrowIMSessionDbListener;
		init(appId, userId, password);
	}

	/**
	 * The fullest listener form; the custom message and data notify listeners still need their
	 * setters.
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowListener listener, ArrowIMGroupListener groupListener,
			ArrowIMFriendListener friendListener,
			ArrowIMMessageListener messageListener,
			ArrowIMInfoListener arrowIMInfoListener,
			ArrowIMSessionDbListener arrowIMSessionDbListener,
			ArrowIMNotifyDbListener arrowIMNotifyDbListener) {
		this.listener = listener;
		this.friendListener = friendListener;
		this.groupListener = groupListener;
		this.messageListener = messageListener;
		this.arrowIMInfoListener = arrowIMInfoListener;
		this.arrowIMSessionDbListener = arrowIMSessionDbListener;
		this.arrowIMNotifyDbListener = arrowIMNotifyDbListener;
		init(appId, userId, password);
	}

	/**
	 * Custom arrowIM message
	 * 
	 * @param appId
	 * @param userId
	 * @param password
	 * @param arrowIMCustomMessageListener
	 */
	public MessageReceiver(short appId, int userId, String password,
			ArrowIMCustomMessageListener arrowIMCustomMessageListener) {

		// All other listeners stay null, so every message type except the custom ones is ignored
		// unless set later through setters.
		this.arrowIMCustomMessageListener = arrowIMCustomMessageListener;
		init(appId, userId, password);
	}

	/**
	 * Stores the values later used for the action name and for the decryption key; no validation
	 * happens here.
	 */
	private void init(short appId, int userId, String password) {
		this.appId = appId;
		this.userId = userId;

		this.password = password;
	}

	/**
	 * 在登录的时候就应该使用这个方法 订阅广播 ，当有登录这种只是断开防止广播，所以再有登录的时候就得先再次取消订
	 * 
	 * @param context
	 */
	public void register(Context context) {
		// On a repeat call, such as a new login, the old subscription is dropped first, so the
		// receiver is not left listening on an action name built from earlier credentials.
		if (isRegisted) {
			context.unregisterReceiver(this);
		}
		// The name is computed from the current fields, so setAppId, setUserId or setPassword must
		// come before this call to affect what is received.
		String actionFlag = getReciverActionName(this.appId, this.userId,
				this.password);
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionFlag);
		// Broadcasts for this filter are delivered to onReceive, by default on the main thread of
		// the process.
		context.registerReceiver(this, filter);
		// The flag is what makes the next register call unregister before subscribing again.
		isRegisted = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// If neither extra is present, the empty string goes into decoding. "data" is checked
		// first, so an intent carrying both extras is handled as network data and its "dbCallBack"
		// is ignored.
		String json = "";
		if (intent.hasExtra("data")) {// 这个是来自网络的广播，登录信息
			json = intent.getStringExtra("data");
		} else if (intent.hasExtra("dbCallBack")) {// 这个是来自数据库的回调消息
			json = intent.getStringExtra("dbCallBack");
		}

		String data = "";
		try {
			// Any failure in Base64 decoding, decryption or charset conversion is caught. data
			// then stays empty, and processing continues into the factories with that empty text.
			byte[] byteArray = Base64.decode(json, Base64.DEFAULT);
			// The 3DES key is the MD5 text of the current password in ECB mode, so a password set
			// after the sender encrypted makes every later payload fail to decrypt.
			byteArray = Des3Coder.des3DecodeECB(MD5Util.getMD5Code(password),
					byteArray);
			// The decrypted bytes are read as UTF-8 to form the JSON text both factories parse.
			data = new String(byteArray, "UTF-8");
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Fires for every broadcast, whatever its type and even if decryption failed, before any
		// parsing result is known.
		if (dataReiveNotifyListener != null)
			dataReiveNotifyListener.onReceiveAnyData();

		// Both factories get the same plaintext. One broadcast can therefore produce both a
		// message and a callback, and both dispatch stages below run independently.
		ArrowMessage msg = JsonMessageFactory.createMessage(data);
		DbCallBackBase callBack = DbCallBackFactory
				.getCallBack(context, data);

		// When the factory returns null, the type chain is skipped and only the callback stage can
		// react.
		if (msg != null) {
			try {
				// Only the first matching instanceof branch runs. If one of these message classes
				// extends another in the chain, the subclass check must stay above its parent's,
				// or the parent branch takes it. A type with a null listener is dropped with no
				// fallback.
				if (msg instanceof SecondLoginResponse) {
					if (listener != null) {
						// Only the result value reaches the listener, not the whole response
						// object.
						listener.onLoginResponse(((SecondLoginResponse) msg)
								.getResult());
					}

				} else if (msg instanceof SendInputStateRequest) {
					if (messageListener != null) {
						messageListener
								.onReceiveInputState((SendInputStateRequest) msg);
					}
				} else if (msg instanceof ServerErrorMessage) {
					if (listener != null) {
						listener.onServerError((ServerErrorMessage) msg);
					}
				} else if (msg instanceof LoginWithOtherDeviceResponse) {

					// Login from another device is passed as the full response so the listener can
					// inspect it.
					if (listener != null)
						listener.onLoginWithOtherDeviceResponse((LoginWithOtherDeviceResponse) msg);
				} else if (msg instanceof UpdatePasswordNotifyRequest) {

					if (listener != null)
						listener.onUpdatePWDLogin((UpdatePasswordNotifyRequest) msg);
				} else if (msg instanceof DeleteUserRequest) {
					if (listener != null)
						listener.onDeleteUser((DeleteUserRequest) msg);
				}

				else if (msg instanceof LogOutResponse) {
					// onLogout gets no argument; the response content is not forwarded.
					if (listener != null)
						listener.onLogout();
				}

				else if (msg instanceof AddGroupMemberRequest) {
					// Group-related requests from here to the info-response branch all go to
					// groupListener.
					if (groupListener != null) {
						groupListener
								.onAddGroupMembersRequest((AddGroupMemberRequest) msg);
					}
				} else if (msg instanceof DeleteGroupMemberRequest) {
					if (groupListener != null) {
						groupListener
								.onDeleteGroupMemberRequest((DeleteGroupMemberRequest) msg);
					}
				} else if (msg instanceof DeleteGroupRequest) {
					if (groupListener != null) {
						groupListener
								.onDeleteGroupRequest((DeleteGroupRequest) msg);
					}
				} else if (msg instanceof AllowOrDisallowInvitedToGroupRequest) {
					if (groupListener != null) {
						groupListener
								.onAllowOrDisallowInvitedToGroupRequest((AllowOrDisallowInvitedToGroupRequest) msg);
					}
				} else if (msg instanceof AllowOrDisallowUserAddedToGroupRequest) {
					if (groupListener != null) {
						groupListener
								.onAllowOrDisallowUserAddedToGroupRequest((AllowOrDisallowUserAddedToGroupRequest) msg);
					}
				}
				else if (msg instanceof SendGetGroupInfoResponse) {
					if (groupListener != null) {
						groupListener
								.onGetGroupInfoResponse((SendGetGroupInfoResponse) msg);
					}
				} else if (msg instanceof SendMessageRequest) {
					// The request types are checked before the response types; each goes to its
					// own messageListener method.
					if (messageListener != null) {
						messageListener
								.onReceiveMessage((SendMessageRequest) msg);
					}
				} else if (msg instanceof SendGroupMessageRequest) {
					if (messageListener != null) {
						messageListener
								.onReceiveGroupMessage((SendGroupMessageRequest) msg);
					}
				} else if (msg instanceof SendMessageResponse) {
					// The response is cast once into a local before the null check.
					SendMessageResponse response = ((SendMessageResponse) msg);
					if (messageListener != null) {
						messageListener.onSendMessageResponse(response);
					}
				} else if (msg instanceof SendGroupMessageResponse) {
					if (messageListener != null) {
						messageListener
								.onSendGroupMessageResponse((SendGroupMessageResponse) msg);
					}
				} else if (msg instanceof AddFriendsRequest) {
					// Both requests and responses of the friend flow go to friendListener, one
					// method per type.
					if (friendListener != null) {
						friendListener
								.onAddFriendsRequest((AddFriendsRequest) msg);
					}
				} else if (msg instanceof ResultOfAddFriendsRequest) {
					if (friendListener != null) {
						friendListener
								.onResultOfAddFriendsRequest((ResultOfAddFriendsRequest) msg);
					}
				} else if (msg instanceof AddFriendsResponse) {
					if (friendListener != null) {
						friendListener
								.onAddFriendsResponse((AddFriendsResponse) msg);
					}
				} else if (msg instanceof ResultOfAddFriendsResponse) {
					if (friendListener != null) {
						friendListener
								.onResultOfAddFriendsResponse((ResultOfAddFriendsResponse) msg);
					}
				} else if (msg instanceof DeleteFriendsRequest) {
					if (friendListener != null) {
						friendListener
								.onDeleteFriendRequest((DeleteFriendsRequest) msg);
					}
				} else if (msg instanceof ModifyGroupInfoRequest) {
					// Group info modifications go to the info listener, while group member changes
					// above go to groupListener.
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onUpdateGroupInfoRequest((ModifyGroupInfoRequest) msg);
					}
				} else if (msg instanceof SendGetUserInfoResponse) {
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onGetUserInfoResponse((SendGetUserInfoResponse) msg);
					}
				} else if (msg instanceof ReceiveGroupInfoRequest) {
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onReceiveGroupInfoRequest((ReceiveGroupInfoRequest) msg);
					}
				} else if (msg instanceof UserInfoUpdateRequest) {
					if (arrowIMInfoListener != null) {
						arrowIMInfoListener
								.onUpdateUserInfoRequest((UserInfoUpdateRequest) msg);
					}
				} else if (msg instanceof CustomMessagePushRequest) {
					// The custom message types are checked after all built-in types, so a built-in
					// message never reaches arrowIMCustomMessageListener.
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveCustomPushMessage((CustomMessagePushRequest) msg);
					}
				} else if (msg instanceof CustomGroupPushMessageRequest) {

					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveCustomGroupPushMessage((CustomGroupPushMessageRequest) msg);
					}

				} else if (msg instanceof ServerSendCustomMessageRequest) {
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveServerSendClientCustomMessage((ServerSendCustomMessageRequest) msg);
					}
				} else if (msg instanceof ClientSendCustomMessageResponse) {
					if (arrowIMCustomMessageListener != null) {
						arrowIMCustomMessageListener
								.onReceiveClientSendCustomMessage((ClientSendCustomMessageResponse) msg);
					}
				} else if (msg instanceof SendGroupCreaterUpdateRequest) {
					// The creator update goes to groupListener although it is checked at the end
					// of the chain, after the custom types.
					if (groupListener != null) {
						groupListener
								.onGroupCreaterUpdateRequest((SendGroupCreaterUpdateRequest) msg);
					}
				}
			} catch (Exception exception) {
				// A listener exception is caught and printed here, so one failing listener does
				// not stop the database callback stage below.
				exception.printStackTrace();
			}
		}
		// Runs whether or not a message was dispatched; DbCallBackFactory decides from the same
		// plaintext whether this is a database notice.
		if (callBack != null) {
			// The session callbacks carry no data; each only signals that session records changed,
			// so the listener reloads what it shows.
			if (callBack instanceof SessionDbCreateOrUpdateCallBack) {
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener.onSessionUpdateCallBack();
				}
			} else if (callBack instanceof SessionDbReadStatusUpdateCallBack) {
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener.onSessionReadStatusUpdateCallBack();
				}
			} else if (callBack instanceof SessionDbDeleteCallBack) {
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener.onSessionDeleteCallBack();
				}
			} else if (callBack instanceof GroupDbNotifyUpdateCallBack) {
				// Group and friend notification updates, and notification deletion, go to
				// arrowIMNotifyDbListener.
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onGroupNotifyUpdateCallBack();
				}
			} else if (callBack instanceof FriendDbNotifyUpdateCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onFriendNotifyUpdateCallBack();
				}
			} else if (callBack instanceof GroupDbNotifyUpdateCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onGroupNotifyUpdateCallBack();
				}
			} else if (callBack instanceof NotifyDbDeleteCallBack) {
				if (arrowIMNotifyDbListener != null) {
					arrowIMNotifyDbListener.onNotifyDeleteCallBack();
				}
			} else if (callBack instanceof ChatDbUpdateCallBcak) {
				// A chat update callback is reported through the recall method of the session
				// listener.
				if (arrowIMSessionDbListener != null) {
					arrowIMSessionDbListener
							.onChatRecallCallBcak();
				}
			}
		}
	}

	/**
	 * The userId is part of the receive action name and cannot be read from incoming broadcasts.
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * Like setAppId, this affects the subscription only after the next register call.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * The password is kept in plain text here because both the action name and the decryption key
	 * are derived from it when needed.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * The new password changes the decryption key at once, but the action name only on the next
	 * register. Call this and then register so that the key and the subscription match.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * This is true once register has run and tells whether the next register will unregister
	 * first.
	 */
	public boolean isRegisted() {
		return this.isRegisted;
	}

}
