/*
 * Turns server-pushed group events into local records for the logged-in user: join approvals,
 * invite answers, invitations and join requests, member removal or leaving, group info edits,
 * ownership transfer and dissolution. Each handler reads the current user id from
 * ServiceLoginConfig and compares it with ids in the request to choose which records to write.
 * Notify rows go through NotifyDBManager, chat rows through saveChatInfo, and session rows and
 * group or member cache changes through InfoMemoryManager. Manager status comes from
 * GroupUserRelationDbInfoManager. Storage exceptions are caught and printed, so a failed write
 * never stops the later steps of the same handler.
 */
package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.GroupUserRelationDbInfoManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatGroupCreaterUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameAndIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatReceiverUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatUserReceiverAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyGroupCreateUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberUserInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionDissolveGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionForceCancelGroupMemberInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionGroupCreaterUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionInviteJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionRefuseJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRefuseInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRequestJoinGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.MessageReceiverJsonContent;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * Holds no fields. Every handler is static except the overload that takes an
 * AllowOrDisallowInvitedToGroupRequest and sends a response.
 */
public class GroupProcessor {

	//1，同意，2  拒绝，3 忽略
	private static String statuToString(int status){
		// Status values other than 1, 2 and 3 match no case and keep this initial value, so for
		// example status 0 yields the same word as status 1.
		String statusString = "同意";
		switch (status) {
		case 1:
			statusString = "同意";
			break;
		case 2:
			statusString = "拒绝";
			break;
		case 3:
			statusString = "忽略";
			break;
		}

		return statusString;
	}
	
	/**
	 * Status 2 (refuse) and 3 (ignore) take the first branch. Status 1 and any other value go
	 * down the join path.
	 */
	public static void processAllowOrDisallowUserAddedToGroupRequest(final Context context, short appId, final AllowOrDisallowUserAddedToGroupRequest request, final ArrowConnection conn){
		// Login info is read fresh from ServiceLoginConfig on each call. The user id taken from it
		// is used only in the join branch.
		final LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
		int userId = loginInfo.getCurrentUserId();
		
		if (request.getStatus() == 2 || request.getStatus() == 3) {//拒绝 或 忽略
			// The notify row is keyed from the request, not from login info: the request's target
			// id becomes the current user and the request's user id becomes the friend.
			NotifyInfo notifyInfo = new NotifyResultOfAddGroupMemberUserInfo();
			notifyInfo.setServerMessageRequestId(request.getRequestId());
			notifyInfo.setFriendId(request.getUserId());
			notifyInfo.setCurrentUserId(request.getTargetId());
			notifyInfo.setGroupId(request.getGroupId());
			// The status word comes from statuToString. For example, status 3 inserts the "ignore"
			// word between the fixed prefix and suffix.
			notifyInfo.setContent("管理员" + statuToString(request.getStatus()) + "你的加群请求");
			notifyInfo.setNotifyData(request.toBytes());
			notifyInfo.setMillis(request.getDateTime());
			
			try {
				NotifyDBManager.instance().saveNotify(context, notifyInfo);
			} catch (DBParamException e) {
				e.printStackTrace();
			}
			
			//				配置了群通知进消息列表
			if (ArrowIMSdk.instance().isGroupNotifyToSession()) {
				// Both the current user and the friend of this session are set to the request's
				// user id. Coming is false, so it is stored as outgoing, and its text is the
				// request's own content rather than the notify text.
				SessionInfo sessionInfo = new SessionRefuseJoinGroupInfo();
				sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
				sessionInfo.setGroupId(request.getGroupId());
				sessionInfo.setCurrentUserId(request.getUserId());
				sessionInfo.setFriendId(request.getUserId());
				sessionInfo.setMillis(request.getDateTime());
				sessionInfo.setContent(request.getContent());
				sessionInfo.setComing(false);
				try {
					InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			}
		} else {
			// The relation row is owned by the logged-in user and links the group to the user
			// named in the request.
			GroupUserRelationDbInfo groupUserRelationDbInfo = new GroupUserRelationDbInfo(); 
			groupUserRelationDbInfo.setCurrentUserId(userId);
			groupUserRelationDbInfo.setGroupId(request.getGroupId());
			groupUserRelationDbInfo.setUserId(request.getUserId());
			
			try {
				// Both puts share one try block, so if putGroupMine throws, the relation row is
				// not stored either.
				InfoMemoryManager.instance().putGroupMine(context, request.getGroupId());
				InfoMemoryManager.instance().putGroupUserRelation(context, groupUserRelationDbInfo, true);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			
			ChatInfo chatInfo = new ChatAgreeJoinGroupInfo();
			chatInfo.setServerMessageId(request.getRequestId());
			chatInfo.setCurrentUserId(userId);
			chatInfo.setMillis(request.getDateTime());
			chatInfo.setGroupId(request.getGroupId());
			chatInfo.setFriendId(request.getUserId());
			chatInfo.setComing(true);
			chatInfo.setReaded(request.getManagerId() == userId ? true : false);//当邀请群人的是自己的时候，信息是已读
			// When the joining user is the logged-in user, the chat shows a plain sentence.
			// Otherwise the content is the request serialized to JSON and wrapped with its simple
			// class name as a type tag.
			if(request.getUserId() == userId){//是本人
				chatInfo.setContent("你已经是群成员了，快和大家聊天吧");
			}else{
				MessageReceiverJsonContent content = new MessageReceiverJsonContent(AllowOrDisallowUserAddedToGroupRequest.class.getSimpleName(), new Gson().toJson(request));
				chatInfo.setContent(new Gson().toJson(content));
			}
				
			try {
				// The id returned by saveChatInfo is not used here.
				saveChatInfo(context, chatInfo);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronized on the GroupProcessor class object, so concurrent calls to this handler run one
	 * at a time. No other method here takes that lock.
	 */
	public synchronized static void processAllowOrDisallowInvitedToGroupRequest(final Context context, short appId, final AllowOrDisallowInvitedToGroupRequest request, final ArrowConnection conn){
		ServiceLoginConfig config = new ServiceLoginConfig(context);
		LoginInfo loginInfo = config.getLoginInfo();
		int userId = loginInfo.getCurrentUserId();
		
		// The manager id list is loaded once, before any cache change, and reused for all three
		// manager checks below.
		List<Integer> managerIds = GroupUserRelationDbInfoManager.instance().loadDBGroupManagerIds(context, userId, request.getGroupId());

		// Only managers get this result notify. It is saved only when isGroup is 2, so for a
		// discussion group (1) the row is built but never stored.
		if(!ListUtils.isEmpty(managerIds) && managerIds.contains(Integer.valueOf(userId))){
			NotifyInfo notifyInfo = new NotifyResultOfAddGroupMemberAdminInfo();
			notifyInfo.setServerMessageRequestId(request.getRequestId());
			notifyInfo.setCurrentUserId(userId);
			notifyInfo.setFriendId(request.getUserId());
			notifyInfo.setGroupId(request.getGroupId());
			notifyInfo.setContent(request.getContent());
			notifyInfo.setNotifyData(request.toBytes());
			notifyInfo.setMillis(request.getDateTime());
			// The request's group type is copied into the notify's nested group info.
			notifyInfo.getGroupDbInfo().setGroupType(request.getIsGroup());
			if(request.getIsGroup() == 2)
			{
				try {
					NotifyDBManager.instance().saveNotify(context, notifyInfo);
				} catch (DBParamException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(request.getStatus() == 1){//同意邀请
			// A one-element list with just the accepting user is handed to the in-memory member
			// list handling for this group.
			List<Integer> memberIdList = new ArrayList<>();
			memberIdList.add(Integer.valueOf(request.getUserId()));
			
			try {
				InfoMemoryManager.instance().processReceiveGroupMemberList(context, request.getGroupId(), memberIdList);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			
			// The chat row type depends on whether the accepting user is the logged-in user or
			// someone else.
			ChatInfo chatInfo = null;
			String content = "";
			if(userId == request.getUserId()){//是本人
				chatInfo = new ChatUserReceiverAgreeJoinGroupInfo();;
				
				// Only isGroup values 1 and 2 set text. Any other value leaves content as the
				// empty string, and that empty string is then written to both the chat row and the
				// request.
				if (request.getIsGroup() == 1) {
					content = "你已经加入讨论组了，快和大家聊天吧";
				} else if (request.getIsGroup() == 2) {
					content = "你已经是群成员了，快和大家聊天吧";
				}
				
			}else{
				chatInfo = new ChatReceiverUserAgreeInviteInfo();
				MessageReceiverJsonContent messageReceiverJsonContent = new MessageReceiverJsonContent(AllowOrDisallowInvitedToGroupRequest.class.getSimpleName(), new Gson().toJson(request));
				content = new Gson().toJson(messageReceiverJsonContent);

				// Read is forced true for discussion groups or when the logged-in user is not the
				// inviting manager. For example, with isGroup 2 and managerId equal to userId, the
				// row keeps its default read flag.
				if(request.getIsGroup()==1 || userId!=request.getManagerId()) {
					chatInfo.setReaded(true);
				}
			}

			chatInfo.setServerMessageId(request.getRequestId());
			chatInfo.setMillis(request.getDateTime());
			chatInfo.setCurrentUserId(userId);
			chatInfo.setFriendId(request.getUserId());
			chatInfo.setGroupId(request.getGroupId());
			chatInfo.setComing(true);
			chatInfo.setContent(content);
			chatInfo.getGroupDbInfo().setGroupType(request.getIsGroup());
			// The request is changed in place: its content is overwritten and it receives the chat
			// row built here.
			request.setContent(content);
			request.setChatInfo(chatInfo);
			
			// Group info is assigned to the chat row before it is saved.
			InfoMemoryManager.instance().asignGroupInfo(context, chatInfo, false);
			
			try {
				saveChatInfo(context, chatInfo);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			
			//通知会话
			if(!ListUtils.isEmpty(managerIds) && managerIds.contains(Integer.valueOf(userId))){
				// Unlike the refusal session below, this session has no content set.
				SessionInfo sessionInfo = new SessionUserAgreeInviteInfo();
				sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
				sessionInfo.setGroupId(request.getGroupId());
				sessionInfo.setCurrentUserId(userId);
				sessionInfo.setFriendId(request.getUserId());
				// The session time is the request time plus one millisecond, for example 1000
				// becomes 1001. This places it just after the chat row saved with the unmodified
				// time.
				sessionInfo.setMillis(request.getDateTime() + 1);
				sessionInfo.setComing(true);
				
				//System notify
				if(request.getIsGroup() == 2)
				{
					try {
						InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}				
			}
		}else{
			// On refusal (any status other than 1), only managers get a session, and here it is
			// written whatever the isGroup value.
			if(!ListUtils.isEmpty(managerIds) && managerIds.contains(Integer.valueOf(userId))){
				SessionInfo sessionInfo = new SessionUserRefuseInviteInfo();
				sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
				sessionInfo.setGroupId(request.getGroupId());
				sessionInfo.setCurrentUserId(userId);
				sessionInfo.setFriendId(request.getUserId());
				sessionInfo.setMillis(request.getDateTime());
				sessionInfo.setContent(request.getContent());
				sessionInfo.setComing(true);
				
				try {
					InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Instance overload with the same name as the static handler above, taking an invited-to-group
	 * request. It answers with result 0, stores an admin result notify, then sends the response.
	 * The send happens even when the notify save fails.
	 */
	public void processAllowOrDisallowUserAddedToGroupRequest (final Context context, short appId, final AllowOrDisallowInvitedToGroupRequest request, final ArrowConnection conn){
		AllowOrDisallowInvitedToGroupResponse response = request.createResponse();
		response.setResult(0);
		ServiceLoginConfig config = new ServiceLoginConfig(context);
		LoginInfo loginInfo = config.getLoginInfo();
		int userId = loginInfo.getCurrentUserId();

		NotifyInfo notifyInfo = new NotifyResultOfAddGroupMemberAdminInfo();
		notifyInfo.setServerMessageRequestId(request.getRequestId());
		notifyInfo.setFriendId(request.getUserId());
		notifyInfo.setCurrentUserId(userId);
		notifyInfo.setGroupId(request.getGroupId());
		notifyInfo.setContent(request.getContent());		
		notifyInfo.setNotifyData(request.toBytes());
		notifyInfo.setMillis(request.getDateTime());
		
		try {
			NotifyDBManager.instance().saveNotify(context, notifyInfo);
		} catch (DBParamException e) {
			e.printStackTrace();
		}
		
		// The response goes back over the connection this request arrived on.
		conn.sendMessage(response);
	}
	
	public static void processAddGroupMemberRequest (final Context context, short appId, final AddGroupMemberRequest request, final ArrowConnection conn){
		NotifyInfo notifyInfo = null;
		
		SessionInfo sessionInfo = null;
		
		// Request type 1 is an invitation to the logged-in user. Type 2 is a user asking to join,
		// shown to an admin. The notify and the session are chosen together.
		if(request.getRequestType() == 1){
			notifyInfo = new NotifyAddGroupMenberAdminInfo();
			// Only the invitation branch sets the notify type explicitly. The type 2 branch relies
			// on whatever the NotifyAddGroupMenberUserInfo class carries.
			notifyInfo.setNotifyType(NotifyType.ADDGROUP_MEMBER_ADMIN);
			notifyInfo.setContent(request.getSourceName() + "邀请你加入该群");
			
			sessionInfo = new SessionInviteJoinGroupInfo();
			sessionInfo.setContent(request.getSourceName() + "邀请你加入该群");
		}else if (request.getRequestType() == 2) {
			notifyInfo = new NotifyAddGroupMenberUserInfo();
			notifyInfo.setContent(request.getContent());
			
			sessionInfo = new SessionUserRequestJoinGroupInfo();
			sessionInfo.setContent(request.getContent());
		}else {
			// For any other type both objects stay null. Nothing is saved, and the null session
			// check below ends the method.
			ArrowImLog.e("DBParamException", "AddGroupMemberRequest NotifyType 值错误");
		}
		
		if(notifyInfo != null){
			notifyInfo.setServerMessageRequestId(request.getRequestId());
			notifyInfo.setFriendId(request.getSourceId());
			// The notify takes its current user from the request's target id, while the session
			// below uses the logged-in user id.
			notifyInfo.setCurrentUserId(request.getTargetId());
			notifyInfo.setGroupId(request.getGroupId());
			notifyInfo.setMillis(request.getDateTime());		
			notifyInfo.setNotifyData(request.toBytes());
			
			try {
				NotifyDBManager.instance().saveNotify(context, notifyInfo);
			} catch (DBParamException e) {
				e.printStackTrace();
			}
		}
		
		// unknown request type: no session to record
		if(sessionInfo == null){
			return;
		}
		
		// Login info is read only after the early return, so unknown types never touch
		// ServiceLoginConfig.
		ServiceLoginConfig config = new ServiceLoginConfig(context);
		LoginInfo loginInfo = config.getLoginInfo();
		int userId = loginInfo.getCurrentUserId();
		
		sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
		sessionInfo.setGroupId(request.getGroupId());
		sessionInfo.setCurrentUserId(userId);
		sessionInfo.setFriendId(request.getSourceId());
		sessionInfo.setMillis(request.getDateTime());
		sessionInfo.setComing(true);
		
		try {
			InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
		} catch (MemoryParamException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void processDeleteGroupMemberRequest (final Context context, short appId, final DeleteGroupMemberRequest request, final ArrowConnection conn){
		ServiceLoginConfig config = new ServiceLoginConfig(context);
		LoginInfo loginInfo = config.getLoginInfo();
		int userId = loginInfo.getCurrentUserId();
		int groupId = request.getGroupId();
		List<Integer> deleteList = null;

		// Type 1 is a removal by an admin, type 2 is a member leaving. Any other type only prints
		// a stack trace.
		if(request.getRequestType() == 1){//管理员踢除
			int deleteUserId= request.getDeleteMemberId();
			NotifyInfo notifyInfo = new NotifyDeleteGroupMemberAdminInfo();
			notifyInfo.setServerMessageRequestId(request.getRequestId());
			notifyInfo.setFriendId(request.getSourceId());
			notifyInfo.setCurrentUserId(userId);
			notifyInfo.setGroupId(request.getGroupId());
			notifyInfo.setMillis(request.getDateTime());
			// Group type 1 gets the discussion-group wording. Every other value gets the group
			// wording.
			if(request.getGroupType() == 1){
				notifyInfo.setContent("已经被管理员移出该讨论组");
			} else {
				notifyInfo.setContent("已经被管理员移出该群");
			}
			
			notifyInfo.setNotifyData(request.toBytes());
			
			MessageFormat messageFormat = MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP;
			// If the logged-in user is the one removed, the notify is saved, the whole group is
			// dropped from local data, and optionally a session is added. Otherwise only that
			// member is deleted from the group.
			if(userId == deleteUserId){
				try {
					NotifyDBManager.instance().saveNotify(context, notifyInfo);
				} catch (DBParamException e) {
					e.printStackTrace();
				}
				
				try {
					InfoMemoryManager.instance().deleteGroupDbInfo(context, userId, groupId);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				
//				配置了群通知进消息列表
				if (ArrowIMSdk.instance().isGroupNotifyToSession()) {
					SessionInfo sessionInfo = new SessionForceCancelGroupMemberInfo();
					sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
					sessionInfo.setGroupId(request.getGroupId());
					// The session's current user is the removed member's id, which in this branch
					// equals the logged-in user id.
					sessionInfo.setCurrentUserId(request.getDeleteMemberId());
					sessionInfo.setFriendId(request.getSourceId());
					sessionInfo.setMillis(request.getDateTime());
					sessionInfo.setComing(true);
					try {
						InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}
				
			}else{
				// If the user lookup returns null, the request keeps whatever name and icon it
				// already had. The member is still deleted.
				UserDbInfo userInfo = InfoMemoryManager.instance().getMemoryUserInfo(context, deleteUserId, conn, false);
				if(userInfo != null){
					request.setDeleteMemberName(userInfo.getUserName());
					request.setDeleteMemberIcon(userInfo.getUserIcon());
				}
				// A one-element list is used because deleteGroupMemberDbInfo takes a list of
				// member ids.
				deleteList = new ArrayList<>();
				deleteList.add(Integer.valueOf(deleteUserId));
				try {
					InfoMemoryManager.instance().deleteGroupMemberDbInfo(context, userId, groupId, deleteList);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			}
		}else if (request.getRequestType() == 2) {
			// When the leaving member is the logged-in user, only the local group is dropped. No
			// notify or session is recorded.
			if (request.getSourceId() == userId) {
				//直接从MemoryInfo里删除
				try {
					InfoMemoryManager.instance().deleteGroupDbInfo(context, userId, request.getGroupId());
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
			} else {
				NotifyInfo notifyInfo = new NotifyDeleteGroupMemberUserInfo();
				notifyInfo.setServerMessageRequestId(request.getRequestId());
				notifyInfo.setFriendId(request.getSourceId());
				notifyInfo.setCurrentUserId(userId);
				notifyInfo.setGroupId(request.getGroupId());
				notifyInfo.setMillis(request.getDateTime());
				if(request.getGroupType() == 1){
					notifyInfo.setContent("已经退出该讨论组");
				} else {
					notifyInfo.setContent("已经退出该群");
				}
				// The group type goes into the notify's nested group info so the manager-side save
				// below can carry it.
				notifyInfo.getGroupDbInfo().setGroupType(request.getGroupType());
				MessageFormat messageFormat = MessageFormat.NOTIFY_USER_CANCEL_GROUP;
				
				// For a voluntary leave, the leaving member is the request's source.
				int deleteUserId= request.getSourceId();
				deleteList = new ArrayList<>();
				deleteList.add(Integer.valueOf(deleteUserId));
				
				try {
					InfoMemoryManager.instance().deleteGroupMemberDbInfo(context, userId, groupId, deleteList);
				} catch (MemoryParamException e) {
					e.printStackTrace();
				}
				
				notifyInfo.setNotifyData(request.toBytes());
				notifyInfo.setMillis(request.getDateTime());		
				
				// The manager check runs after the leaver is removed from local member data. It
				// uses the manager list stored for the logged-in user.
				List<Integer> managerIds = GroupUserRelationDbInfoManager.instance().loadDBGroupManagerIds(context, userId, request.getGroupId());
				if(!ListUtils.isEmpty(managerIds) && managerIds.contains(Integer.valueOf(userId))){
					
					try {
						if(request.getGroupType() != 1)//不是讨论组记录通知
							NotifyDBManager.instance().saveNotify(context, notifyInfo);
					} catch (DBParamException e) {
						e.printStackTrace();
					}
					
					//通知会话
					SessionInfo sessionInfo = new SessionUserCancelGroupInfo();
					// The session is built for every manager, but it is only stored for
					// non-discussion groups, the same as the notify above.
					sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
					sessionInfo.setGroupId(request.getGroupId());
					sessionInfo.setCurrentUserId(userId);
					sessionInfo.setFriendId(request.getSourceId());
					sessionInfo.setMillis(request.getDateTime());
					sessionInfo.setComing(true);
					
					try {
						if(request.getGroupType() != 1)//不是讨论组记录通知
							InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			// The exception is created and caught at once, so an unknown type prints a stack trace
			// and stores nothing.
			try {
				throw new DbException("DeleteGroupMemberRequest RequestType值 错误");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * The two flags pick the chat row type and wording. The request's group type decides between
	 * discussion-group and group phrasing.
	 */
	public static void processModifyGroupInfoRequest (final Context context, short appId, final ModifyGroupInfoRequest request, final ArrowConnection conn, boolean isUpdateName, boolean isUpdatePic){
		LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
		int userId = loginInfo.getCurrentUserId();

		// SdkSystemNotifyUpdateGroupInfoSave gates only the chat record. The group info write
		// after this block runs either way.
		if(ArrowIMSdk.SystemNotifyUpdateGroupInfoSave()){
			ChatInfo chatInfo = null;
			boolean isDiscussionGroup = (request.getGroupType() == 1 ? true : false);
			// Both flags give the name-and-icon row. With neither flag set, the same row type is
			// used with "introduction" wording. For example, name only gives the source name, the
			// rename phrase, and then the new group name.
			if(isUpdatePic && isUpdateName){
				chatInfo = new ChatMemberUpdateGroupNameAndIconInfo();
				chatInfo.setContent(request.getSourceName() + (isDiscussionGroup ? "修改了讨论组信息" : "修改了群信息"));
			}else if (isUpdateName) {
				chatInfo = new ChatMemberUpdateGroupNameInfo();
				chatInfo.setContent(request.getSourceName() + (isDiscussionGroup ? "修改讨论组名称为" : "修改群名称为") + request.getGroupName());
			}else if (isUpdatePic) {
				chatInfo = new ChatMemberUpdateGroupIconInfo();
				chatInfo.setContent(request.getSourceName() + (isDiscussionGroup ? "修改了讨论组头像": "修改了群头像"));
			} else {
				chatInfo = new ChatMemberUpdateGroupNameAndIconInfo();
				chatInfo.setContent(request.getSourceName() + (isDiscussionGroup ? "修改了讨论组介绍" : "修改了群介绍"));
			}
			chatInfo.setServerMessageId(request.getRequestId());
			chatInfo.setMillis(request.getDateTime());
			chatInfo.setCurrentUserId(userId);
			chatInfo.setFriendId(request.getSourceId());
			chatInfo.setGroupId(request.getGroupId());
			chatInfo.setComing(true);
			// The group is stored with the request's new name and icon before asignGroupInfo fills
			// group details into the chat row.
			GroupDbInfo dbInfo = new GroupDbInfo(userId, request.getGroupId(), request.getGroupName(), request.getGroupIcon());
			dbInfo.setGroupType(request.getGroupType());
			try {
				InfoMemoryManager.instance().putGroupDbInfo(context, dbInfo, true);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			InfoMemoryManager.instance().asignGroupInfo(context, chatInfo, false);
			request.setChatInfo(chatInfo);
			
			try {
				saveChatInfo(context, chatInfo);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
		}

		// The same group info is put again outside the gate, so it is written even when no chat
		// row is made. When the gate is open it is written twice.
		GroupDbInfo dbInfo = new GroupDbInfo(loginInfo.getCurrentUserId(), request.getGroupId(), request.getGroupName(), request.getGroupIcon());
		dbInfo.setGroupType(request.getGroupType());
		try {
			InfoMemoryManager.instance().putGroupDbInfo(context, dbInfo, true);
		} catch (MemoryParamException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records an ownership transfer as three rows: a notify, a chat message and a session. Notice
	 * type 1 marks that the previous owner also left, which adds an extra trailing segment to each
	 * text.
	 */
	public static void processGroupCreaterUpdateRequest(final Context context, short appId, final SendGroupCreaterUpdateRequest request, final ArrowConnection conn){
		LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
		int userId = loginInfo.getCurrentUserId();
		int groupId = request.getGroupId();

			//通知表
			NotifyGroupCreateUpdateInfo dbInfo = new NotifyGroupCreateUpdateInfo();
			dbInfo.setServerMessageRequestId(request.getRequestId());
			dbInfo.setGroupId(groupId);
			dbInfo.setCurrentUserId(userId);
			if (request.getNoticeType()==1) {
				// The notify text is comma-joined, while the chat and session texts below use
				// colon separators around a fixed phrase.
				dbInfo.setContent(request.getUserName() +","+request.getNextManagerName()+",退出");
			} else {
				dbInfo.setContent(request.getUserName() +","+request.getNextManagerName());
			}
			dbInfo.setNotifyData(request.toBytes());
			dbInfo.setMillis(request.getDateTime());
			dbInfo.setFriendId(request.getNextManagerId());
			dbInfo.setFriendName(request.getNextManagerName());
			dbInfo.setFriendIcon(request.getNextManagerIcon());
			dbInfo.setGroupIcon(request.getGroupIcon());
			dbInfo.setGroupName(request.getGroupName());
			dbInfo.setUserName(request.getUserName());//设置操作人姓名
			dbInfo.setUserIcon(request.getUserIcon());
			
			try {
				// The notify is saved only for a positive group id. The chat and session rows are
				// written regardless.
				if (request.getGroupId() > 0) {
					NotifyDBManager.instance().saveNotify(context, dbInfo);
				}
			} catch (DBParamException e) {
				e.printStackTrace();
			}
			
			//Chat表
			ChatInfo chatInfo = new ChatGroupCreaterUpdateInfo();
			// Unlike the other chat rows here, this one gets a locally generated message id as
			// well as the server id.
			chatInfo.setChatMessageId(MessageIdCreator.instance().createId());
			if (request.getNoticeType()==1) {
				chatInfo.setContent(request.getUserName() +":已将群转让给:"+request.getNextManagerName()+":退出");
			} else {
				chatInfo.setContent(request.getUserName() +":已将群转让给:"+request.getNextManagerName());
			}
			
			chatInfo.setGroupId(request.getGroupId());
			chatInfo.setServerMessageId(request.getRequestId());
			// When the logged-in user made the transfer, the chat is stored as outgoing, and the
			// session below follows the same rule.
			if(request.getUserId() == userId){//自己转让的群
				chatInfo.setComing(false);
			}else {
				chatInfo.setComing(true);
			}
			// Send status is fixed at 1 for this chat row.
			chatInfo.setSendStatus(1);
			chatInfo.setFriendName(request.getNextManagerName());
			// The friend on both the chat and the session is the new manager, not the user who
			// transferred the group.
			chatInfo.setFriendId(request.getNextManagerId());//好友id
			chatInfo.setCurrentUserId(userId);
			chatInfo.setMillis(request.getDateTime());
			chatInfo.setGroupIcon(request.getGroupIcon());
			chatInfo.setGroupName(request.getGroupName());
			
			try {
				saveChatInfo(context, chatInfo);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
		
			//通知会话
			SessionGroupCreaterUpdateInfo sessionInfo = new SessionGroupCreaterUpdateInfo();
			// The session gets its own generated id, separate from the chat message id above.
			sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
			sessionInfo.setGroupId(request.getGroupId());
			sessionInfo.setCurrentUserId(userId);
			sessionInfo.setFriendId(request.getNextManagerId());
			sessionInfo.setMillis(request.getDateTime());
			if (request.getNoticeType()==1) {
				sessionInfo.setContent(request.getUserName() +":已将群转让给:"+request.getNextManagerName()+":退出");
			} else {
				sessionInfo.setContent(request.getUserName() +":已将群转让给:"+request.getNextManagerName());
			}
			
			if(request.getUserId() == userId){//自己转让的群
				sessionInfo.setComing(false);
			}else {
				sessionInfo.setComing(true);
			}
			
			try {
				InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}

	}
	
	public static void processDeleteGroupRequest (final Context context, short appId, final DeleteGroupRequest request, final ArrowConnection conn){
		LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
		int userId = loginInfo.getCurrentUserId();
		int groupId = request.getGroupId();
		
		// When the logged-in user dissolved the group, this handler records nothing.
		if(request.getSourceId() == userId){

		}else{
			NotifyInfo notifyInfo = new NotifyDeleteGroupInfo();
			notifyInfo.setServerMessageRequestId(request.getRequestId());
			notifyInfo.setGroupId(groupId);
			notifyInfo.setFriendId(request.getSourceId());
			// The notify's current user comes from the request's receiver id, while the session
			// below uses the logged-in user id.
			notifyInfo.setCurrentUserId(request.getReceiveUserId());
			notifyInfo.setContent("管理员已解散该群");
			notifyInfo.setNotifyData(request.toBytes());
			notifyInfo.setMillis(request.getDateTime());
			
			try {
				if(request.getGroupType() != 1)//讨论组不存进通知
					NotifyDBManager.instance().saveNotify(context, notifyInfo);
			} catch (DBParamException e) {
				e.printStackTrace();
			}
			//通知会话
			SessionInfo sessionInfo = new SessionDissolveGroupInfo();
			sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
			sessionInfo.setGroupId(request.getGroupId());
			sessionInfo.setCurrentUserId(userId);
			sessionInfo.setFriendId(request.getSourceId());
			sessionInfo.setMillis(request.getDateTime());
			// The session is built in every case but stored only for non-discussion groups.
			sessionInfo.setComing(true);
			
			try {
				if(request.getGroupType() != 1)//讨论组不进会话
					InfoMemoryManager.instance().putSessionInfoWithNotify(context, sessionInfo, true);
			} catch (MemoryParamException e) {
				e.printStackTrace();
			}
			
		}
	}
	

	/**
	 * Returns 0 for a null chat, otherwise the id returned by putChatInfo. A MemoryParamException
	 * is passed to the caller, and every caller here catches and prints it.
	 */
	private static int saveChatInfo(final Context context, ChatInfo chatInfo) throws MemoryParamException{
		int sendId = 0;	
		if(chatInfo != null){
			sendId = InfoMemoryManager.instance().putChatInfo(context, chatInfo, true);
		}
		
		return sendId;	
	}
	
	
}
