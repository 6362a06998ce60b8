/*
 * Decodes each message arriving on the IM connection and dispatches it by concrete type.
 * onReceiveMessage sends responses to processResponse, chat requests to processMessageRequest and
 * custom pushes to processCustomMessageRequest, and tries the friend, group-notify and info
 * handlers in that order for everything else. Most incoming requests are first acknowledged by
 * sending their createResponse() back on the connection. The sender's and group's names and icons
 * are then filled in from the InfoMemoryManager cache, and the caches and databases are updated.
 * Several handlers skip a server message or request id already stored. The ReceiveListener then
 * gets the message, and a ring callback when the user should be alerted.
 */
package com.belritia.arrow.core.service;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.GroupUserRelationDbInfoManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.session.ChatDbUpdateCallBcak;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.client.ArrowClientListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.MessageFormat;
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
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkRequest;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.friend.shield.ReceiveFriendShieldRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateResponse;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.SendGetGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.shield.ReceiveGroupShieldRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyResponse;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.arrow.core.service.processor.FriendProcessor;
import com.belritia.arrow.core.service.processor.GroupProcessor;
import com.belritia.arrow.core.service.processor.MessageProcessor;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.belritia.arrow.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收数据转换,指令解析
 *
 */
public class MessageReceiveOperator implements ArrowClientListener {

	/**
	 * Application context given to the constructor; every database, cache and login-config lookup
	 * below uses it.
	 */
	private Context context;
	/**
	 * Receives decoded messages. When null, onReceiveMessage drops every incoming request without
	 * acknowledging it, though responses are still applied.
	 */
	private ReceiveListener receiverListener;
	/**
	 * Connection used both for acknowledgements and for follow-up fetch requests. setConn replaces
	 * it, and the next received message uses the new one.
	 */
	private ArrowConnection conn;
	/**
	 * Application id passed unchanged to the listener and to the processors.
	 */
	private short appId;

	/**
	 * Handlers take the connection as a parameter, so a message already being processed keeps the
	 * connection it started with.
	 */
	public void setConn(ArrowConnection conn) {
		this.conn = conn;
	}

	public MessageReceiveOperator(Context applicationContext,
			ArrowConnection conn, short appId, ReceiveListener receiver) {
		context = applicationContext;
		this.conn = conn;
		receiverListener = receiver;
		this.appId = appId;
	}

	/**
	 * Entry point for each decoded message. Chat and custom branches return early and notify the
	 * listener themselves. Only responses, notify and info requests, and messages that are neither
	 * requests nor responses reach the shared delivery at the end.
	 */
	public void onReceiveMessage(ArrowMessage msg) {
		if (msg == null) {
			return;
		}
		boolean isNotify = false;// 是否通知通知栏
		// Responses are applied through processResponse and always ring afterwards, because
		// isNotify stays true for them.
		if (msg instanceof ArrowResponse) {
			isNotify = true;
			processResponse(context, appId, msg, conn);
		} else if (msg instanceof ArrowRequest) {
			// Returning here also skips the acknowledgements, so requests received while no
			// listener is attached get no response on the connection.
			if (null == receiverListener) {
				return;
			}
			// 接收消息
			if (msg instanceof MessageBaseRequest) {
				// Both format cases hand the listener to processMessageRequest, which notifies it
				// directly or through MessageProcessor. Returning keeps the shared delivery at the
				// end from passing the same message on a second time.
				MessageBaseRequest r = (MessageBaseRequest) msg;
				if (r.getMessageFormat() == MessageFormat.CUSTOM_JSON) {
					processMessageRequest(context, appId, msg, conn,
							receiverListener);
					return;
				} else {
					processMessageRequest(context, appId, msg, conn,
							receiverListener);
					return;
				}
			} else if (msg instanceof CustomPushBaseRequest
					|| msg instanceof ServerSendCustomMessageRequest
					|| msg instanceof ClientSendCustomMessageResponse) {
				// 自定义消息的单独做出处理
				if (processCustomMessageRequest(context, appId, msg, conn)) {
					// A custom message reaches the listener only when the handler flags it. For
					// example, a push for which processCheckMessageHaved returns 0 is acknowledged
					// but never delivered.
					receiverListener.onReceiveData(appId, msg);
					receiverListener.onProcessRing(msg);
				}
				return;
			} else {
				// Assumes a ring, then clears it if no handler claims the message. The || chain
				// short-circuits, so the first handler that returns true stops the rest.
				// processInfoRequest returns false on every path, so info messages end with
				// isNotify false. A friend or group message that a handler processes without
				// flagging, such as a friend deletion, falls through to the later handlers, whose
				// instanceof checks ignore it.
				isNotify = true;
				if (processFriendRequest(context, appId, msg, conn)
						|| processGroupNotifyRequest(context, appId, msg, conn)
						|| processInfoRequest(context, appId, msg, conn)) {

				} else {
					isNotify = false;
				}
			}
		}
		// Everything that reaches here is delivered as data. The ring follows only for responses
		// and flagged notify requests, so a message that is neither request nor response arrives
		// without one.
		if (null != receiverListener) {
			receiverListener.onReceiveData(appId, msg);
			if (isNotify) {
				receiverListener.onProcessRing(msg);
			}
		}
	}

	/**
	 * Handles sync and state-change requests. Each branch acknowledges first, then updates
	 * InfoMemoryManager or the message database, and some branches ask the server for more data.
	 * Cache-layer exceptions are printed and swallowed, so a failed update does not stop the
	 * acknowledgement or the later steps of the same branch.
	 */
	private boolean processInfoRequest(Context context, short appId,
			ArrowMessage msg, ArrowConnection conn) {
		boolean isNotify = false;
		ArrowResponse response = null;
		if (null == msg) {
			return isNotify;
		}
		if (msg instanceof ArrowRequest) {
			ArrowRequest arrowRequest = (ArrowRequest) msg;
			// The friend id list is recorded as friend relations and then passed to
			// processReceiveUserIdList. The second call runs even when the first throws.
			if (arrowRequest instanceof ReceiveUserIdListRequest) {
				ReceiveUserIdListRequest r = (ReceiveUserIdListRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				InfoMemoryManager infoManager = InfoMemoryManager.instance();
				try {
					infoManager.putFriendRelation(context, r.getFriendIdList());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				infoManager.processReceiveUserIdList(context,
						r.getFriendIdList());
				// 正在输入
			} else if (arrowRequest instanceof SendInputStateRequest) {
				// Typing state needs only the acknowledgement in this handler.
				SendInputStateRequest r = (SendInputStateRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
			} else if (arrowRequest instanceof UpdatePasswordNotifyRequest) {
				UpdatePasswordNotifyRequest r = (UpdatePasswordNotifyRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// 撤回消息
			} else if (arrowRequest instanceof RecallMessageRequest) {
				RecallMessageRequest r = (RecallMessageRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// The original message is looked up by its server id, so the stored row is
				// rewritten in place rather than a new row being added.
				ChatInfo chatInfo = MessageDBManager.instance()
						.queryMessageByServer(context, r.getMessageId());
				// A message this device never stored has nothing to rewrite.
				if (chatInfo == null) {
					return isNotify;
				}
				// A positive group id marks a group recall. Zero or a negative id is treated as a
				// one-to-one recall; for example, group id 0 gives the friend withdraw format.
				if (r.getGroupId() > 0) {
					chatInfo.setMessageFormat(MessageFormat.WITHDRAW_MESSAGE_GROUP_RESPONSE);
				} else {
					chatInfo.setMessageFormat(MessageFormat.WITHDRAW_MESSAGE_FRIEND_RESPONSE);
				}
				// The content is overwritten with the fixed recall text, which replaces the
				// original body in the database.
				chatInfo.setContent("撤回");
				MessageDBManager.instance().updateChatInfo(context, chatInfo);
				// The session summary is rewritten from the recalled message only when it is the
				// session's latest message; otherwise only a session refresh callback is sent. The
				// chat update callback fires in both cases.
				if (MessageDBManager.instance().isLastMessage(context,
						getCurrentUserId(context), chatInfo)) {
					try {
						InfoMemoryManager.instance().putSessionInfo(context,
								chatInfo, true, false);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				} else {
					DbCallBackOperater
							.sendDbCallBack(new SessionDbCreateOrUpdateCallBack());
				}
				DbCallBackOperater.sendDbCallBack(new ChatDbUpdateCallBcak());
			} else if (arrowRequest instanceof DeleteUserRequest) {
				// Acknowledged only; no local data is removed in this branch.
				DeleteUserRequest r = (DeleteUserRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
			} else if (arrowRequest instanceof ReceiveUserRemarkRequest) {
				ReceiveUserRemarkRequest r = (ReceiveUserRemarkRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// Collects each friend id that carried a remark. Null entries are skipped, and an
				// id is still collected when caching its remark throws.
				List<Integer> userIdList = new ArrayList<Integer>();
				int currentUserId = getCurrentUserId(context);
				List<ReceiveUserRemarkRequest.UserRemarkInfo> marks = r.getUserMarkList();
				if (!ListUtils.isEmpty(marks)) {
					for (ReceiveUserRemarkRequest.UserRemarkInfo remark : marks) {
						if (null != remark) {
							try {
								InfoMemoryManager.instance().putFriendRemark(
										context, currentUserId,
										remark.getFriendId(),
										remark.getRemarkName(),
										remark.getShield());
							} catch (MemoryParamException e) {
								e.printStackTrace();
							}
							userIdList.add(remark.getFriendId());
						}
					}
				}
				// User details are requested for exactly the collected ids, so an empty or null
				// remark list sends a request with an empty id list. The same ids are then
				// recorded as friend relations.
				SendGetUserInfoRequest getUserInfoRequest = new SendGetUserInfoRequest();
				getUserInfoRequest.setUserIdList(userIdList);
				conn.sendMessage(getUserInfoRequest);
				try {
					InfoMemoryManager.instance().putFriendRelation(context,
							userIdList);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveUserUpdateRemarkRequest) {
				ReceiveUserUpdateRemarkRequest r = (ReceiveUserUpdateRemarkRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				int currentUserId = getCurrentUserId(context);
				try {
					// The remark update must carry a shield value, so the cached flag (1 when
					// shielded, 0 otherwise) is passed back and the shield state stays as it is.
					// The false argument is the form used for user ids; group lookups below pass
					// true.
					short shield = (short) (InfoMemoryManager.instance()
							.isShield(r.getFriendId(), false) ? 1 : 0);
					InfoMemoryManager.instance().putFriendRemark(context,
							currentUserId, r.getFriendId(),
							r.getFriendRemarkName(), shield);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveFriendShieldRequest) {
				ReceiveFriendShieldRequest r = (ReceiveFriendShieldRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// This record carries only the owner, the friend id and the shield flag.
				UserDbInfo info = new UserDbInfo();
				info.setCurrentUserId(getCurrentUserId(context));
				info.setUserId(r.getFriendId());
				info.setShield(r.getShield());
				try {
					InfoMemoryManager.instance().putFriendDbInfo(context, info,
							true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupIdListRequest) {
				ReceiveGroupIdListRequest r = (ReceiveGroupIdListRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				try {
					// The whole id list is handed to the cache in one call.
					InfoMemoryManager.instance().processReceiveGroupIdList(
							context, r.getGroupIdList());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupInfoRequest) {
				ReceiveGroupInfoRequest r = (ReceiveGroupInfoRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// Group details are stored first, then member ids are requested for the same
				// groups. With an empty or null group list, executeSendGroupMemberList throws, the
				// exception is printed, and no member request is sent.
				List<ReceiveGroupInfoRequest.GroupInfo> groupList = r.getGroupList();
				try {
					InfoMemoryManager.instance().processReceiveGroupInfoList(
							context, groupList);
					List<Integer> groupIdList = new ArrayList<Integer>();
					if (!ListUtils.isEmpty(groupList)) {
						for (ReceiveGroupInfoRequest.GroupInfo g : groupList) {
							groupIdList.add(g.getGroupId());
						}
					}
					executeSendGroupMemberList(context, groupIdList, conn);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupMemberListRequest) {
				ReceiveGroupMemberListRequest r = (ReceiveGroupMemberListRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				try {
					List<ReceiveGroupMemberListRequest.GroupMemberId> memberList = r.getGroupMemberList();
					if (!ListUtils.isEmpty(memberList)) {
						InfoMemoryManager intance = InfoMemoryManager
								.instance();
						// Each entry updates the group's membership and also feeds its member ids
						// through processReceiveUserIdList, the same path used for friend id
						// lists. Because the try surrounds the loop, an exception on one group
						// skips the remaining groups.
						for (ReceiveGroupMemberListRequest.GroupMemberId groupMember : memberList) {
							intance.processReceiveGroupMemberList(context,
									groupMember.getGroupId(),
									groupMember.getMemberIdList());
							intance.processReceiveUserIdList(context,
									groupMember.getMemberIdList());
						}
					}
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				// 获取用户信息请求
			} else if (arrowRequest instanceof SendGetUserInfoRequest) {
			} else if (arrowRequest instanceof ReceiveGroupMemberRemarkRequest) {
				// The whole remark list goes to the cache, keyed by the signed-in user.
				ReceiveGroupMemberRemarkRequest r = (ReceiveGroupMemberRemarkRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				int currentUserId = getCurrentUserId(context);
				try {
					InfoMemoryManager
							.instance()
							.processGroupMemberRemark(context, currentUserId,
									r.getGroupMemberRemarkList());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupMemberUpdateRemarkRequest) {
				ReceiveGroupMemberUpdateRemarkRequest r = (ReceiveGroupMemberUpdateRemarkRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// A single remark update is wrapped in the list shape of
				// ReceiveGroupMemberRemarkRequest so it can reuse processGroupMemberRemark. The
				// second and fourth constructor values are fixed at 0 and 0L.
				ReceiveGroupMemberRemarkRequest.GroupMember member = new ReceiveGroupMemberRemarkRequest.GroupMember();
				member.setGroupId(r.getGroupId());
				ReceiveGroupMemberRemarkRequest.GroupMemberRemark markMember = new ReceiveGroupMemberRemarkRequest.GroupMemberRemark(
						r.getMemberUserId(), 0, r.getRemarkName(), 0L);
				member.setGroupMemberRemark(markMember);
				List<ReceiveGroupMemberRemarkRequest.GroupMember> list = new ArrayList<ReceiveGroupMemberRemarkRequest.GroupMember>();
				list.add(member);
				try {
					InfoMemoryManager.instance().processGroupMemberRemark(
							context, getCurrentUserId(context), list);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupInfoExtraListRequest) {
				ReceiveGroupInfoExtraListRequest r = (ReceiveGroupInfoExtraListRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				int currentUserId = getCurrentUserId(context);
				// Builds one partial group record per extra entry (owner, id, group type, shield)
				// and collects the ids in the same order.
				List<ReceiveGroupInfoExtraListRequest.GroupInfoExtra> list = r.getGroupInfoExtraList();
				List<Integer> groupIdList = new ArrayList<Integer>();
				List<GroupDbInfo> groupInfoList = new ArrayList<GroupDbInfo>();
				GroupDbInfo groupDbInfo;
				for (ReceiveGroupInfoExtraListRequest.GroupInfoExtra groupInfoExtra : list) {
					groupDbInfo = new GroupDbInfo();
					groupDbInfo.setCurrentUserId(currentUserId);
					groupDbInfo.setGroupId(groupInfoExtra.getGroupId());
					groupDbInfo.setGroupType(groupInfoExtra.getIsGroup());
					groupDbInfo.setShield(groupInfoExtra.getIsShield());
					groupInfoList.add(groupDbInfo);
					groupIdList.add(groupInfoExtra.getGroupId());
				}
				// Member remarks are requested for the ids before the records are stored. The
				// records are then written and group details are requested for the same ids.
				executeSendGroupMemberRemark(context, groupIdList, conn);
				try {
					InfoMemoryManager.instance().putGroupDbInfo(context,
							groupInfoList, true);
					InfoMemoryManager.instance().sendGetGroupInfoMessage(
							context, groupIdList);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupShieldRequest) {
				ReceiveGroupShieldRequest r = (ReceiveGroupShieldRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// Partial record holding only the owner, the group id and the shield flag.
				GroupDbInfo info = new GroupDbInfo();
				info.setCurrentUserId(getCurrentUserId(context));
				info.setShield(r.getShield());
				info.setGroupId(r.getGroupId());
				try {
					InfoMemoryManager.instance().putGroupDbInfo(context, info,
							true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else if (arrowRequest instanceof ReceiveGroupInfoExtraRequest) {
				ReceiveGroupInfoExtraRequest r = (ReceiveGroupInfoExtraRequest) arrowRequest;
				response = r.createResponse();
				conn.sendMessage(response);
				// Builds the full record from the request fields, then requests member ids and
				// member remarks for this one group. Both requests share one try, so if the
				// member-list request throws on a null connection, the remark request is not sent.
				GroupDbInfo info = new GroupDbInfo(getCurrentUserId(context),
						r.getGroupId(), r.getGroupName(), r.getGroupIcon(),
						r.getGroupType(), r.getShield());
				try {
					InfoMemoryManager.instance().putGroupDbInfo(context, info,
							true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				List<Integer> groupIdList = new ArrayList<Integer>();
				groupIdList.add(r.getGroupId());
				try {
					executeSendGroupMemberList(context, groupIdList, conn);
					executeSendGroupMemberRemark(context, groupIdList, conn);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			}
		}
		return isNotify;
	}

	/**
	 * Applies server responses to local state. Both send responses feed processMessageResponse
	 * with the local request id, the server message id and the server time. A user info response
	 * stores the returned users. The other response types need no local work here.
	 */
	public void processResponse(Context context, short appId,
			ArrowMessage msg, ArrowConnection conn) {
		if (msg instanceof ArrowResponse) {
			ArrowResponse res = (ArrowResponse) msg;
			if (res instanceof SendMessageResponse) {
				SendMessageResponse r = (SendMessageResponse) res;
				// getSendMessageRequestId is passed as the local chat message id whose row
				// processMessageResponse updates.
				processMessageResponse(context, r.getResult(),
						r.getSendMessageRequestId(), r.getMessageId(),
						r.getDateTime());
			} else if (res instanceof SendGroupMessageResponse) {
				SendGroupMessageResponse r = (SendGroupMessageResponse) res;
				processMessageResponse(context, r.getResult(),
						r.getSendMessageRequestId(), r.getMessageId(),
						r.getDateTime());
			} else if (res instanceof RecallMessageResponse) {
				RecallMessageResponse r = (RecallMessageResponse) res;
			} else if (res instanceof SendGroupCreaterUpdateResponse) {

			} else if (res instanceof UpdatePasswordNotifyResponse) {
				UpdatePasswordNotifyResponse r = (UpdatePasswordNotifyResponse) res;
				// 获取用户信息回调
			} else if (res instanceof SendGetUserInfoResponse) {
				SendGetUserInfoResponse r = (SendGetUserInfoResponse) res;
				// The returned user details are written into the cache.
				InfoMemoryManager.instance().processReceiveUserInfoList(
						context, r.getUsers());
				// 发送正在输入
			} else if (res instanceof SendInputStateResponse) {
				SendInputStateResponse r = (SendInputStateResponse) res;
			}
		}
	}

	/**
	 * Reads the signed-in user from a newly built ServiceLoginConfig on every call. Returns 0 when
	 * no login info is stored, so records written without a login are keyed to user 0.
	 */
	private int getCurrentUserId(Context context) {
		ServiceLoginConfig config = new ServiceLoginConfig(context);
		LoginInfo loginInfo = config.getLoginInfo();
		return loginInfo == null ? 0 : loginInfo.getCurrentUserId();
	}

	/**
	 * A result of 0 means success: the row found by local id gets the server id, status 1 and the
	 * server time, and the in-memory copy is updated too. Any other result is only logged, and the
	 * stored status stays as it was.
	 */
	private void processMessageResponse(Context context, int result,
			long chatMessageId, long serverMessageId, long messageTime) {
		switch (result) {
		case 0:
			MessageDBManager.instance().upDateSendMessageStatusAndTime(context,
					chatMessageId, serverMessageId, 1, messageTime);
			InfoMemoryManager.instance().upDateSendMessageStatus(context,
					chatMessageId);
			break;
		default:
			ArrowImLog.e("MessageReceiveOperator", "发送消息失败 chatMessageId "
					+ chatMessageId + " serverMessageId " + serverMessageId);
			break;
		}
	}

	/**
	 * 处理收到消息
	 */
	private boolean processMessageRequest(Context context, short appId,
			ArrowMessage msg, ArrowConnection conn,
			ReceiveListener receiverListener) {
		// Handles one-to-one and group chat. Each message is acknowledged, then given sender and
		// group display data and the shield flag. Custom-format messages go straight to the
		// listener; new stored messages go through MessageProcessor. Returns true only when a
		// message was passed to MessageProcessor.
		boolean isNotify = false;
		if (msg instanceof ArrowRequest) {
			ArrowRequest r = (ArrowRequest) msg;
			if (r instanceof SendMessageRequest) {
				SendMessageRequest request = (SendMessageRequest) r;
				// The acknowledgement goes out before the lookups and the duplicate check, so a
				// redelivered message is acknowledged again even though it is not stored again.
				conn.sendMessage(request.createResponse());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						request.getSourceId(), conn, true);
				// When the sender is cached, the remark, icon and name from the cache replace what
				// the request carried.
				if (null != u) {
					request.setRemarkName(u.getRemarkName());
					request.setSourceIcon(u.getUserIcon());
					request.setSourceName(u.getUserName());
				}
				boolean isShield = InfoMemoryManager.instance().isShield(
						request.getSourceId(), false);
				request.setShield(isShield);
				// A null format counts as custom. Such messages skip storage and the duplicate
				// check and go to the listener, ring first and then data.
				if (request.getMessageFormat() == null
						|| request.getMessageFormat().isCustomMessage()) {
					if (null != receiverListener) {
						receiverListener.onProcessRing(msg);
						receiverListener.onReceiveData(appId, msg);
					}
				} else {
					// The server message id is the duplicate key: a message already stored under
					// it is acknowledged but neither stored nor notified again.
					if (!infoMemoryManager.existChatInfo(context,
							request.getServerMessageId())) {
						isNotify = true;
						MessageProcessor.processReceiveMessageRequest(context,
								appId, request, conn, receiverListener);
					}
				}
			} else if (r instanceof SendGroupMessageRequest) {
				SendGroupMessageRequest request = (SendGroupMessageRequest) r;
				conn.sendMessage(request.createResponse());
				// 判断群消息屏蔽情况,来源用户群显示情况，群名称群Id显示情况
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				// For group messages the shield flag is looked up by group id (true selects the
				// group form), not by sender.
				boolean isShield = InfoMemoryManager.instance().isShield(
						request.getGroupId(), true);
				request.setShield(isShield);
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						request.getSourceId(), conn, true);
				if (null != u) {
					GroupUserRelationDbInfo relation = null;
					try {
						relation = infoMemoryManager.getGroupUserRelation(
								context, request.getGroupId(),
								request.getSourceId());
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
					// Display name order: the viewer's own remark for the sender comes first.
					// Otherwise the sender's remark within this group is used, or null when no
					// relation is cached or loading it failed. For example, an empty user remark
					// and a group remark "X" give "X".
					if (!StringUtil.isEmpty(u.getRemarkName())) {
						request.setRemarkName(u.getRemarkName());
					} else {
						request.setRemarkName(null == relation ? null
								: relation.getRemarkName());
					}
					request.setSourceIcon(u.getUserIcon());
					request.setSourceName(u.getUserName());
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						request.getGroupId(), conn, true);
				// The group name and icon are filled in only when the group is cached.
				if (null != g) {
					request.setGroupIcon(g.getGroupIcon());
					request.setGroupName(g.getGroupName());
				}
				if (request.getMessageFormat() == null
						|| request.getMessageFormat().isCustomMessage()) {
					if (null != receiverListener) {
						receiverListener.onProcessRing(msg);
						receiverListener.onReceiveData(appId, msg);
					}
				} else {
					// Uses the same duplicate key and dispatch as the one-to-one case; the group
					// processor also receives the signed-in user id.
					if (!InfoMemoryManager.instance().existChatInfo(context,
							request.getServerMessageId())) {
						isNotify = true;
						MessageProcessor.processReceiveGroupMessageRequest(
								context, appId, getCurrentUserId(context),
								request, conn, receiverListener);
					}
				}
			} else if (msg instanceof SendInputStateRequest && null != receiverListener) {
				// Typing notices bypass storage and reach the listener as data only, without a
				// ring.
				receiverListener.onReceiveData(appId, msg);
			}
		}
		return isNotify;
	}

	/**
	 * 处理收到自定义消息
	 */
	private boolean processCustomMessageRequest(Context context, short appId,
			ArrowMessage msg, ArrowConnection conn) {
		// Both push types are acknowledged and flagged only when processCheckMessageHaved returns
		// non-zero. Server-sent custom messages are acknowledged and always flagged. A client
		// custom response is flagged without an acknowledgement. Any other type returns false.
		boolean isNotify = false;
		if (msg instanceof ArrowRequest) {
			ArrowRequest arrowRequest = (ArrowRequest) msg;
			if (arrowRequest instanceof CustomMessagePushRequest) {
				CustomMessagePushRequest r = (CustomMessagePushRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				if (MessageProcessor.processCheckMessageHaved(context, r) != 0) {
					isNotify = true;
				}
			} else if (arrowRequest instanceof CustomGroupPushMessageRequest) {
				CustomGroupPushMessageRequest r = (CustomGroupPushMessageRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				if (MessageProcessor.processCheckMessageHaved(context, r) != 0) {
					isNotify = true;
				}
			} else if (arrowRequest instanceof ServerSendCustomMessageRequest) {
				ServerSendCustomMessageRequest r = (ServerSendCustomMessageRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				isNotify = true;
			}
		} else if (msg instanceof ClientSendCustomMessageResponse) {
			isNotify = true;
		}
		return isNotify;
	}

	/**
	 * 处理添加好友等通知消息
	 */
	private boolean processFriendRequest(Context context, short appId,
			ArrowMessage msg, ArrowConnection conn) {
		// Friend notifications. Friend additions and addition results are deduplicated by request
		// id against both the notify and message tables, and return true when processed. Deletions
		// and profile updates are processed on every delivery and return false.
		boolean isNotify = false;
		if (msg instanceof ArrowRequest) {
			ArrowRequest arrowRequest = (ArrowRequest) msg;
			if (arrowRequest instanceof AddFriendsRequest) {
				AddFriendsRequest r = (AddFriendsRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				ArrowImLog.v("ArrowIM Receive Friend", "接收到添加好友请求 发起者Id "
						+ r.getSourceId());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				// The request id counts as new only when neither table holds it, for example 0
				// notify rows and 0 message rows. A single row in either table makes this a
				// redelivery, which is acknowledged and dropped.
				if (NotifyDBManager.instance().countOfServerMessageRequestId(
						context, r.getRequestId()) <= 0
						&& MessageDBManager.instance().existServerCount(context,
								r.getRequestId()) <= 0) {
					isNotify = true;
					FriendProcessor.processAddFriendRequest(context, appId, r,
							conn);
				}
			} else if (arrowRequest instanceof ResultOfAddFriendsRequest) {
				ResultOfAddFriendsRequest r = (ResultOfAddFriendsRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				ArrowImLog.v("ArrowIM Receive Friend", "接收到添加好友结果 发起者Id "
						+ r.getSourceId());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				if (NotifyDBManager.instance().countOfServerMessageRequestId(
						context, r.getRequestId()) <= 0
						&& MessageDBManager.instance().existServerCount(context,
								r.getRequestId()) <= 0) {
					isNotify = true;
					FriendProcessor.processResultOfAddFriendsRequest(context,
							appId, r, conn);
				}
			} else if (arrowRequest instanceof DeleteFriendsRequest) {
				DeleteFriendsRequest r = (DeleteFriendsRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				ArrowImLog.v("ArrowIM Receive Friend", "接收到删除好友 发起者Id "
						+ r.getSourceId());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				// The sender is looked up before the relation is removed, and that record later
				// supplies the display fields.
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				int currentUserId = getCurrentUserId(context);
				// The friend on the other side is the target when the signed-in user sent the
				// deletion, and the source otherwise. With current user 7, source 7 and target 9
				// give 9, and source 9 with target 7 also gives 9.
				int userId = r.getSourceId() == currentUserId ? r.getTargetId()
						: r.getSourceId();
				try {
					infoMemoryManager.deleteFriendRelation(context,
							currentUserId, userId);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				FriendProcessor.processDeleteFriendsRequest(context, appId,
						r, conn);
			} else if (arrowRequest instanceof UserInfoUpdateRequest) {
				UserInfoUpdateRequest r = (UserInfoUpdateRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				ArrowImLog.v("ArrowIM Receive Friend", "接收到用户修改信息 发起者Id "
						+ r.getSourceId());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo userDbInfo = infoMemoryManager.getMemoryUserInfo(
						context, r.getSourceId(), conn, true);
				// Only non-empty icon or name values overwrite the cached profile, so a request
				// carrying just a new name keeps the old icon. Nothing is written when the user is
				// not cached.
				if (null != userDbInfo) {
					String sourceIcon = r.getSourceIcon();
					String sourceName = r.getSourceName();
					if (!StringUtil.isEmpty(sourceIcon)) {
						userDbInfo.setUserIcon(sourceIcon);
					}
					if (!StringUtil.isEmpty(sourceName)) {
						userDbInfo.setUserName(sourceName);
					}
					try {
						infoMemoryManager.putFriendDbInfo(context, userDbInfo,
								true);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isNotify;
	}

	private boolean processGroupNotifyRequest(Context context, short appId,
			ArrowMessage msg, ArrowConnection conn) {
		// Group notifications. Each branch acknowledges, logs the kind of event, fills in user and
		// group display data from the cache and hands off to GroupProcessor. Join requests, join
		// decisions and invitation answers are deduplicated by request id and return true when
		// processed. Member removal, dissolution and owner change run on every delivery. A group
		// info change is deduplicated but returns false.
		boolean isNotify = false;
		if (msg instanceof ArrowRequest) {
			ArrowRequest arrowRequest = (ArrowRequest) msg;
			// 群消息
			if (arrowRequest instanceof AddGroupMemberRequest) {
				AddGroupMemberRequest r = (AddGroupMemberRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				// Going by the log texts, type 1 is an invitation to the signed-in user and type 2
				// is an application to join. Any other value is logged as an error but still
				// processed.
				if (r.getRequestType() == 1) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人邀请我加入群  群Id "
							+ r.getGroupId() + " 发起者Id " + r.getSourceId());
				} else if (r.getRequestType() == 2) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人申请加入群  群Id "
							+ r.getGroupId() + " 发起者Id " + r.getSourceId());
				} else {
					ArrowImLog.e("ArrowIM Receive Group",
							"AddGroupMemberRequest requestType错误");
				}
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				if (g != null) {
					r.setGroupIcon(g.getGroupIcon());
					r.setGroupName(g.getGroupName());
				}
				if (NotifyDBManager.instance().countOfServerMessageRequestId(
						context, r.getRequestId()) <= 0
						&& MessageDBManager.instance().existServerCount(context,
								r.getRequestId()) <= 0) {
					isNotify = true;
					// GroupProcessor runs only for new request ids; the acknowledgement and
					// display lookups happen either way.
					GroupProcessor.processAddGroupMemberRequest(context, appId,
							r, conn);
				}
			} else if (arrowRequest instanceof AllowOrDisallowUserAddedToGroupRequest) {
				AllowOrDisallowUserAddedToGroupRequest r = (AllowOrDisallowUserAddedToGroupRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				if (r.getStatus() == 1) {
					ArrowImLog.v("ArrowIM Receive Group",
							"接收到某人同意我加入群  群Id " + r.getGroupId() + " 同意者Id "
									+ r.getManagerId());
				} else if (r.getStatus() == 2) {
					ArrowImLog.v("ArrowIM Receive Group",
							"接收到某人拒绝我加入群  群Id " + r.getGroupId() + " 拒绝者Id "
									+ r.getManagerId());
				} else {
					ArrowImLog.v("ArrowIM Receive Group",
							" AllowOrDisallowUserAddedToGroupRequest status 错误 ");
				}
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getUserId(), conn, true);
				if (u != null) {
					r.setUserIcon(u.getUserIcon());
					r.setUserName(u.getUserName());
				}
				// The manager is looked up separately only when it differs from the user; when
				// both ids are the same, the manager fields stay unset.
				int tmpId = r.getUserId();
				if (tmpId != r.getManagerId()) {
					u = infoMemoryManager.getMemoryUserInfo(context,
							r.getManagerId(), conn, true);
					if (null != u) {
						r.setManagerIcon(u.getUserIcon());
						r.setManagerName(u.getUserName());
					}
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				if (g != null) {
					r.setGroupIcon(g.getGroupIcon());
					r.setGroupName(g.getGroupName());
				}
				if (NotifyDBManager.instance().countOfServerMessageRequestId(
						context, r.getRequestId()) <= 0
						&& MessageDBManager.instance().existServerCount(context,
								r.getRequestId()) <= 0) {
					isNotify = true;
					GroupProcessor.processAllowOrDisallowUserAddedToGroupRequest(
							context, appId, r, conn);
				}

			} else if (arrowRequest instanceof AllowOrDisallowInvitedToGroupRequest) {
				AllowOrDisallowInvitedToGroupRequest r = (AllowOrDisallowInvitedToGroupRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				if (r.getStatus() == 1) {
					ArrowImLog.v("ArrowIM Receive Group",
							"接收到某人同意加入群  群Id " + r.getGroupId() + " 同意者Id "
									+ r.getUserId());
				} else if (r.getStatus() == 2) {
					ArrowImLog.v("ArrowIM Receive Group",
							"接收到某人拒绝加入群  群Id " + r.getGroupId() + " 拒绝者Id "
									+ r.getUserId());
				} else {
					ArrowImLog.e("ArrowIM Receive Group",
							"AllowOrDisallowInvitedToGroupRequest status 错误 ");
				}
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getUserId(), conn, true);
				if (u != null) {
					r.setUserIcon(u.getUserIcon());
					r.setUserName(u.getUserName());
				}
				int tmpId = r.getUserId();
				if (tmpId != r.getManagerId()) {
					u = infoMemoryManager.getMemoryUserInfo(context,
							r.getManagerId(), conn, true);
					if (null != u) {
						r.setManagerIcon(u.getUserIcon());
						r.setManagerName(u.getUserName());
					}
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				// Before the answer is processed, a partial group record (owner, group id, group
				// type from getIsGroup) is written. The group record g was fetched before this
				// write.
				List<GroupDbInfo> groupInfoList = new ArrayList<GroupDbInfo>();
				GroupDbInfo groupDbInfo = new GroupDbInfo();
				groupDbInfo.setCurrentUserId(getCurrentUserId(context));
				groupDbInfo.setGroupId(r.getGroupId());
				groupDbInfo.setGroupType(r.getIsGroup());
				groupInfoList.add(groupDbInfo);
				try {
					InfoMemoryManager.instance().putGroupDbInfo(context,
							groupInfoList, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				if (g != null) {
					r.setGroupIcon(g.getGroupIcon());
					r.setGroupName(g.getGroupName());
				}
				if (NotifyDBManager.instance().countOfServerMessageRequestId(
						context, r.getRequestId()) <= 0
						&& MessageDBManager.instance().existServerCount(context,
								r.getRequestId()) <= 0) {
					isNotify = true;
					GroupProcessor
							.processAllowOrDisallowInvitedToGroupRequest(
									context, appId, r, conn);
				}
			} else if (arrowRequest instanceof DeleteGroupMemberRequest) {
				DeleteGroupMemberRequest r = (DeleteGroupMemberRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				if (r.getRequestType() == 1) {
					ArrowImLog.v("ArrowIM Receive Group",
							"接收到某人将某移除群  群Id " + r.getGroupId() + " 发出移除动作者Id "
									+ r.getSourceId() + " 被移除者Id "
									+ r.getDeleteMemberId());
				} else if (r.getRequestType() == 2) {
					ArrowImLog.v("ArrowIM Receive Group", "接收到某人退出群  群Id "
							+ r.getGroupId() + " 退出者Id " + r.getSourceId());
				} else {
					ArrowImLog.e("ArrowIM Receive Group",
							"DeleteGroupMemberRequest RequestType 错误");
				}
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				if (g != null) {
					int currentUserId = getCurrentUserId(context);
					// A type 1 removal of the signed-in user deletes the local group record; other
					// members leaving or being removed keep it. This happens only when the group
					// is cached, and the display fields are still copied from g afterwards.
					if (r.getRequestType() == 1
							&& r.getDeleteMemberId() == currentUserId) {
						try {
							infoMemoryManager.deleteGroupDbInfo(context,
									currentUserId, r.getGroupId());
						} catch (MemoryParamException e) {
							e.printStackTrace();
						}
					}
					r.setGroupIcon(g.getGroupIcon());
					r.setGroupName(g.getGroupName());
					r.setGroupType(g.getGroupType());
				}
				// Removal is processed on every delivery, whether or not the group is cached.
				GroupProcessor
						.processDeleteGroupMemberRequest(context, appId, r, conn);
			} else if (arrowRequest instanceof DeleteGroupRequest) {
				DeleteGroupRequest r = (DeleteGroupRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				ArrowImLog.v("ArrowIM Receive Group", "接收到某人解散群  群Id "
						+ r.getGroupId() + " 解散者Id " + r.getSourceId());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				// The local group record is deleted only when the group is cached. Its type, icon
				// and name are read from g, which remains usable after the deletion.
				if (g != null) {
					r.setGroupType(g.getGroupType());
					// 删除本地数据库
					try {
						infoMemoryManager.deleteGroupDbInfo(context,
								getCurrentUserId(context), g.getGroupId());
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
					r.setGroupIcon(g.getGroupIcon());
					r.setGroupName(g.getGroupName());
				}
				GroupProcessor.processDeleteGroupRequest(context, appId, r,
						conn);
			} else if (arrowRequest instanceof SendGroupCreaterUpdateRequest) {
				SendGroupCreaterUpdateRequest r = (SendGroupCreaterUpdateRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				try {
					// The role update uses the user id from ArrowIMConfig rather than
					// getCurrentUserId. A DBParamException is printed and the notification still
					// goes on.
					GroupUserRelationDbInfoManager.instance().updateGroupRole(
							context, r, new ArrowIMConfig(context).getUserId());
				} catch (DBParamException e2) {
					e2.printStackTrace();
				}
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getUserId(), conn, true);
				if (u != null) {
					r.setUserIcon(u.getUserIcon());
					r.setUserName(u.getUserName());
				}
				// The next manager is read through the two-argument getMemoryUserInfo, without the
				// connection and flag that the other lookups pass.
				UserDbInfo friendInfo = infoMemoryManager.getMemoryUserInfo(
						context, r.getNextManagerId());
				if (friendInfo != null) {
					r.setNextManagerName(friendInfo.getUserName());
					r.setNextManagerIcon(friendInfo.getUserIcon());
				}
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				if (g != null) {
					r.setGroupIcon(g.getGroupIcon());
					r.setGroupName(g.getGroupName());
				}
				GroupProcessor.processGroupCreaterUpdateRequest(context, appId,
						r, conn);
			} else if (arrowRequest instanceof ModifyGroupInfoRequest) {
				ModifyGroupInfoRequest r = (ModifyGroupInfoRequest) arrowRequest;
				conn.sendMessage(r.createResponse());
				ArrowImLog.v("ArrowIM Receive Group", "接收到某人修改群信息  群Id "
						+ r.getGroupId() + " 修改者Id " + r.getSourceId());
				InfoMemoryManager infoMemoryManager = InfoMemoryManager
						.instance();
				UserDbInfo u = infoMemoryManager.getMemoryUserInfo(context,
						r.getSourceId(), conn, true);
				if (u != null) {
					r.setSourceIcon(u.getUserIcon());
					r.setSourceName(u.getUserName());
				}
				boolean isChangeName = false;
				boolean isChangeIcon = false;
				GroupDbInfo g = infoMemoryManager.getMemoryGroupInfo(context,
						r.getGroupId(), conn, true);
				// Non-empty name or icon values are written into the cached group object, and the
				// two flags tell the processor which of them changed. When the group is not
				// cached, both flags stay false.
				if (g != null) {
					String groupName = r.getGroupName();
					String groupIcon = r.getGroupIcon();
					if (!StringUtil.isEmpty(groupName)) {
						isChangeName = true;
						g.setGroupName(groupName);
					}
					if (!StringUtil.isEmpty(groupIcon)) {
						isChangeIcon = true;
						g.setGroupIcon(groupIcon);
					}
					r.setGroupType(g.getGroupType());
				}
				if (NotifyDBManager.instance().countOfServerMessageRequestId(
						context, r.getRequestId()) <= 0
						&& MessageDBManager.instance().existServerCount(context,
								r.getRequestId()) <= 0) {
					// 不考虑未读消息,并不弹出消息框
					GroupProcessor.processModifyGroupInfoRequest(context, appId,
							r, conn, isChangeName, isChangeIcon);
				}
			}
		}
		// Only the join, join-decision and invitation-answer branches set this to true.
		return isNotify;
	}

	/**
	 * 执行获取群成员列表信息
	 */
	private synchronized void executeSendGroupMemberList(Context context,
			List<Integer> groupIdList, ArrowConnection conn)
			throws MemoryParamException {
		// Sends one request for the member ids of all listed groups. Runs synchronized on this
		// operator. An empty or null list, or a null connection, raises MemoryParamException
		// before anything is sent, and callers catch and print it.
		if (ListUtils.isEmpty(groupIdList)) {
			throw new MemoryParamException("groupIdList is Empty");
		}
		if (null == conn) {
			throw new MemoryParamException("ArrowConnection is null");
		}
		SendGetGroupMemberListRequest sendGetGroupMemberListInfoRequest = new SendGetGroupMemberListRequest();
		sendGetGroupMemberListInfoRequest.setGroupIdList(groupIdList);
		// The request is serialised with Gson only for this log line.
		ArrowImLog
				.v("ArrowIM",
						"发送获取群成员Id请求  SendGetGroupMemberListRequest "
								+ new Gson()
										.toJson(sendGetGroupMemberListInfoRequest));
		conn.sendMessage(sendGetGroupMemberListInfoRequest);
	}

	/**
	 * 执行获取群成员备注
	 */
	private synchronized void executeSendGroupMemberRemark(Context context,
			List<Integer> groupIdList, ArrowConnection conn) {
		// Requests member remarks for the listed groups. Unlike the member-list request, it does
		// not check the list or the connection; it also runs synchronized on this operator.
		SendGetGroupMemberRemarkRequest memberMarkRequest = new SendGetGroupMemberRemarkRequest();
		memberMarkRequest.setGroupIdList(groupIdList);
		conn.sendMessage(memberMarkRequest);
	}

	/**
	 * Callback for consumers of received messages. onReceiveData gets the message after local
	 * processing, including the display fields filled in here. onProcessRing is called when the
	 * user should be alerted. The order differs between callers: the end of onReceiveMessage calls
	 * data before ring, while processMessageRequest calls ring before data.
	 */
	public interface ReceiveListener {

		void onReceiveData(short appId, ArrowMessage msg);

		void onProcessRing(ArrowMessage msg);

	}

}
