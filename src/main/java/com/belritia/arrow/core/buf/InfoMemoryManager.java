/*
 * Every change to users or groups takes the same path. The in-memory object is fetched or created
 * with user(...) or group(...), the fields the input carries are set, and that same object goes
 * through the DAO's createOrUpdate, so memory and table always hold one instance. Database lookups
 * use the rows helper, which turns alternating column/value pairs into a field-value query.
 * Sessions are matched on (currentUserId, groupId) for groups and on (currentUserId, groupId 0,
 * friendId) for friends. Server requests go out on the connection for the configured app id and
 * are skipped when there is none. Each session write ends by posting a DbCallBack.
 */
package com.belritia.arrow.core.buf;

import android.content.Context;
import android.text.TextUtils;

import com.belritia.arrow.core.ArrowService;
import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.db.AESEncryptor;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.db.GroupUserRelationDbInfoManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbReadStatusUpdateCallBack;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.core.message.info.SendGetInfoRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service's view of the logged-in user's users, groups, sessions and chat rows. Users and groups are
 * kept in memory over their tables: loaded by initDataFromDb, filled by the login's information sync and
 * by the notices. Group relations, sessions (one a conversation: a group's, or a friend's) and chat rows
 * live in the database. A user or group is known once its name is; an unknown one is asked of the server
 * when the caller allows it.
 */
public class InfoMemoryManager {
	private static final String TAG = "InfoMemoryManager";
	/**
	 * A single process-wide instance, so both maps and both flags are shared by every caller.
	 */
	private static final InfoMemoryManager inst = new InfoMemoryManager();
	/**
	 * Keyed by user id. A concurrent map, so lookups need no lock even while the synchronized
	 * initDataFromDb refills it.
	 */
	private final Map<Integer, UserDbInfo> users = new ConcurrentHashMap<Integer, UserDbInfo>();
	private final Map<Integer, GroupDbInfo> groups = new ConcurrentHashMap<Integer, GroupDbInfo>();
	/**
	 * Volatile so that a check on another thread sees the latest load or clear.
	 */
	private volatile boolean initialize;
	/**
	 * Set by initDataFromDb and used by queryMessage, which has no context parameter of its own.
	 */
	private volatile Context context;

	public static InfoMemoryManager instance() {
		return inst;
	}

	public void clear() {
		// Resets the flag as well, so the next initDataFromDb reloads from the database.
		initialize = false;
		users.clear();
		groups.clear();
	}

	public boolean isInitialize() {
		return initialize;
	}

	public void setInitialize(boolean initialize) {
		this.initialize = initialize;
	}

	/**
	 * Loads the logged-in user's users and groups from the database, once until clear() or
	 * setInitialize(false): the login call and the login answer both ask, and a late second load would drop
	 * what the sync has put in memory meanwhile.
	 */
	public synchronized void initDataFromDb(Context context) throws MemoryParamException {
		// Checked under the method's lock, so when two callers arrive together only one loads; the
		// second sees initialize true.
		if (initialize) {
			return;
		}
		this.context = context.getApplicationContext();
		// Rows are filtered by the logged-in user's id, so rows stored for other user ids are
		// never loaded.
		int currentUserId = new ArrowIMConfig(context).getUserId();
		// Emptied first so objects from an earlier load do not survive. If a query fails, the maps
		// stay partial and initialize stays false, so the next call retries.
		users.clear();
		groups.clear();
		try {
			for (UserDbInfo user : rows(DatabaseHelper.getHelper(context).getUserDbInfoDao(), "currentUserId",
					currentUserId)) {
				users.put(user.getUserId(), user);
			}
			for (GroupDbInfo group : rows(DatabaseHelper.getHelper(context).getGroupDbInfoDao(), "currentUserId",
					currentUserId)) {
				groups.put(group.getGroupId(), group);
			}
			// Set only after both tables have loaded.
			initialize = true;
		} catch (SQLException e) {
			throw new MemoryParamException(e.toString());
		}
	}

	/**
	 * Starts the information sync after a first login: asks for the friend ids, the friends' remarks and
	 * shields, the group ids and the groups' types and shields. The answers ask for the rest.
	 */
	public void sendGetInfoRequest(Context context) {
		ArrowConnection conn = conn(context);
		// With no connection nothing is sent, and the sync does not start.
		if (conn != null) {
			for (short command : new short[] { CommandDefine.GET_FRIEND_IDS_REQUEST,
					CommandDefine.GET_FRIEND_DETAILS_REQUEST, CommandDefine.GET_GROUP_IDS_REQUEST,
					CommandDefine.GET_GROUP_DETAILS_REQUEST }) {
				conn.sendMessage(new SendGetInfoRequest(command));
			}
		}
	}

	/**
	 * Whether a chat row with this server message id is stored.
	 */
	public boolean existChatInfo(Context context, long serverMessageId) {
		return MessageDBManager.instance().existServerCount(context, serverMessageId) > 0;
	}

	/**
	 * Stores a chat row, giving it a local chatMessageId when it has none, and with isUpdateSession puts
	 * it as its conversation's session (unread when it came in unread); returns the rows stored.
	 */
	public int putChatInfo(Context context, ChatInfo chatInfo, boolean isUpdateSession) throws MemoryParamException {
		// An id of 0 means unassigned, and a locally created id is given in its place.
		if (chatInfo.getChatMessageId() == 0) {
			chatInfo.setChatMessageId(MessageIdCreator.instance().createId());
		}
		int count;
		try {
			count = MessageDBManager.instance().saveMessageFromNet(context, chatInfo);
		} catch (DBParamException e) {
			throw new MemoryParamException(e.getMessage());
		}
		// The session is touched only when the store reported rows; a count of 0 leaves it alone.
		if (isUpdateSession && count > 0) {
			// Unread only for incoming rows that are not yet read. Own messages and already-read
			// rows update the session without raising its count.
			putSessionInfo(context, chatInfo, true, chatInfo.isComing() && !chatInfo.isReaded());
		}
		return count;
	}

	/**
	 * The stored chat row with this local id, or null before the service's data is loaded.
	 */
	public ChatInfo queryMessage(long chatMessageId) {
		// Null until initDataFromDb has run at least once.
		Context context = this.context;
		return context == null ? null : MessageDBManager.instance().queryMessage(context, chatMessageId);
	}

	/**
	 * The user, when known; an unknown one is asked of the server through conn when isRequest.
	 */
	public UserDbInfo getMemoryUserInfo(Context context, int userId, ArrowConnection conn, boolean isRequest) {
		UserDbInfo user = users.get(userId);
		// A placeholder that user() created without a name counts as unknown, so it is requested
		// again.
		if (user != null && user.getUserName() != null) {
			return user;
		}
		if (isRequest && conn != null) {
			// One request per miss, so repeated misses for the same id send repeated requests.
			conn.sendMessage(userInfoRequest(Collections.singletonList(userId)));
		}
		return null;
	}

	public UserDbInfo getMemoryUserInfo(Context context, int userId) {
		// Lookup only; this overload never contacts the server.
		return getMemoryUserInfo(context, userId, null, false);
	}

	/**
	 * The group, when known; an unknown one is asked of the server through conn when isRequest.
	 */
	public GroupDbInfo getMemoryGroupInfo(Context context, int groupId, ArrowConnection conn, boolean isRequest) {
		GroupDbInfo group = groups.get(groupId);
		if (group != null && group.getGroupName() != null) {
			return group;
		}
		if (isRequest && conn != null) {
			conn.sendMessage(new SendGetInfoRequest(CommandDefine.GET_GROUP_INFO_REQUEST,
					Collections.singletonList(groupId)));
		}
		return null;
	}

	/**
	 * Whether the user has muted this friend or group.
	 */
	public boolean isShield(int id, boolean isGroup) {
		if (isGroup) {
			GroupDbInfo group = groups.get(id);
			// For groups a null shield counts as not muted, and only a value of exactly 1 counts
			// as muted.
			return group != null && group.getShield() != null && group.getShield() == 1;
		}
		UserDbInfo user = users.get(id);
		// For users only exactly 1 counts as muted, and an unknown user is not muted.
		return user != null && user.getShield() == 1;
	}

	public GroupUserRelationDbInfo getGroupUserRelation(Context context, int groupId, int userId)
			throws MemoryParamException {
		try {
			// Matches the logged-in user, the group and the member together. When several rows
			// match, the first is returned.
			List<GroupUserRelationDbInfo> list = rows(DatabaseHelper.getHelper(context).getRelationDao(),
					"currentUserId", new ArrowIMConfig(context).getUserId(), "groupId", groupId, "userId", userId);
			return list.isEmpty() ? null : list.get(0);
		} catch (SQLException e) {
			throw new MemoryParamException(e.toString());
		}
	}

	/**
	 * A sent message was acknowledged: its conversation's session shows it as sent.
	 */
	public void upDateSendMessageStatus(Context context, long chatMessageId) {
		// A message that is not stored is ignored. A failed session write is only logged, so this
		// method never throws.
		ChatInfo chatInfo = MessageDBManager.instance().queryMessage(context, chatMessageId);
		if (chatInfo != null) {
			try {
				// isUnRead is false, so an acknowledgement never raises the unread count.
				putSessionInfo(context, chatInfo, true, false);
			} catch (MemoryParamException e) {
				ArrowImLog.e(TAG, e.getMessage());
			}
		}
	}

	public void putFriendRelation(Context context, List<Integer> friendIdList) throws MemoryParamException {
		if (!ListUtils.isEmpty(friendIdList)) {
			for (Integer friendId : friendIdList) {
				// Creates a placeholder for an id not seen before, so friend ids that arrive
				// before their details still get a row.
				UserDbInfo user = user(context, friendId);
				user.setFriend(true);
				save(context, user);
			}
		}
	}

	/**
	 * Asks the server for the users of the list that are not known yet.
	 */
	public void processReceiveUserIdList(Context context, List<Integer> userIdList) {
		List<Integer> unknown = new ArrayList<Integer>();
		if (!ListUtils.isEmpty(userIdList)) {
			for (Integer userId : userIdList) {
				// Uses the lookup that sends no request, then batches all misses into a single
				// request instead of one per id.
				if (getMemoryUserInfo(context, userId) == null) {
					unknown.add(userId);
				}
			}
		}
		ArrowConnection conn = conn(context);
		if (!unknown.isEmpty() && conn != null) {
			conn.sendMessage(userInfoRequest(unknown));
		}
	}

	public void putFriendRemark(Context context, int currentUserId, int friendId, String remarkName, short shield)
			throws MemoryParamException {
		UserDbInfo user = user(context, friendId);
		user.setRemarkName(remarkName);
		user.setShield(shield);
		save(context, user);
	}

	/**
	 * Stores the user: another object than the one in memory gives its non-empty name and icon and its
	 * shield.
	 */
	public void putFriendDbInfo(Context context, UserDbInfo userDbInfo, boolean isUpdate) throws MemoryParamException {
		UserDbInfo user = user(context, userDbInfo.getUserId());
		// When the caller passes the very object held in memory, its fields are already set and
		// only the save is needed.
		if (user != userDbInfo) {
			if (!StringUtil.isEmpty(userDbInfo.getUserName())) {
				user.setUserName(userDbInfo.getUserName());
			}
			if (!StringUtil.isEmpty(userDbInfo.getUserIcon())) {
				user.setUserIcon(userDbInfo.getUserIcon());
			}
			// The shield is always copied, whereas the name and the icon keep their old values
			// when the input's are empty.
			user.setShield(userDbInfo.getShield());
		}
		save(context, user);
	}

	public void deleteFriendRelation(Context context, int currentUserId, int userId) throws MemoryParamException {
		// Unknown users are skipped rather than created.
		UserDbInfo user = users.get(userId);
		if (user != null) {
			user.setFriend(false);
			save(context, user);
		}
	}

	public void processReceiveUserInfoList(Context context, List<UserDbInfo> userList) {
		for (UserDbInfo info : userList) {
			UserDbInfo user = user(context, info.getUserId());
			// Unlike putFriendDbInfo, this overwrites the name and the icon even with null or
			// empty values.
			user.setUserName(info.getUserName());
			user.setUserIcon(info.getUserIcon());
			try {
				save(context, user);
			} catch (MemoryParamException e) {
				ArrowImLog.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * The groups the user is a member of.
	 */
	public void processReceiveGroupIdList(Context context, List<Integer> groupIdList) throws MemoryParamException {
		if (!ListUtils.isEmpty(groupIdList)) {
			for (Integer groupId : groupIdList) {
				putGroupMine(context, groupId);
			}
		}
	}

	public void processReceiveGroupInfoList(Context context, List<ReceiveGroupInfoRequest.GroupInfo> groupList)
			throws MemoryParamException {
		if (!ListUtils.isEmpty(groupList)) {
			for (ReceiveGroupInfoRequest.GroupInfo info : groupList) {
				// Built with currentUserId 0, because putGroupDbInfo copies only its fields into
				// the in-memory group, which already has the right owner.
				GroupDbInfo group = new GroupDbInfo(0, info.getGroupId(), info.getGroupName(), info.getGroupIcon());
				group.setGroupType(info.getGroupType());
				putGroupDbInfo(context, group, true);
			}
		}
	}

	/**
	 * Adds the members a group does not have yet.
	 */
	public void processReceiveGroupMemberList(Context context, int groupId, List<Integer> memberIdList)
			throws MemoryParamException {
		int currentUserId = new ArrowIMConfig(context).getUserId();
		if (!ListUtils.isEmpty(memberIdList)) {
			for (Integer userId : memberIdList) {
				// Existing relations are left untouched, so roles and remarks set earlier survive.
				if (!GroupUserRelationDbInfoManager.instance().isMember(context, currentUserId, groupId, userId)) {
					putGroupUserRelation(context, relation(currentUserId, groupId, userId), false);
				}
			}
		}
	}

	/**
	 * Stores the members' roles, remarks and join times.
	 */
	public void processGroupMemberRemark(Context context, int currentUserId,
			List<ReceiveGroupMemberRemarkRequest.GroupMember> members) throws MemoryParamException {
		if (!ListUtils.isEmpty(members)) {
			for (ReceiveGroupMemberRemarkRequest.GroupMember member : members) {
				ReceiveGroupMemberRemarkRequest.GroupMemberRemark remark = member.getGroupMemberRemark();
				// A fresh relation object per member, carrying only owner, group and user plus the
				// three remark fields set below.
				GroupUserRelationDbInfo relation = relation(currentUserId, member.getGroupId(), remark.getUserId());
				relation.setRole(remark.getRole());
				relation.setRemarkName(remark.getRemarkName());
				relation.setJoinGroupTime(remark.getJoinGroupTime());
				putGroupUserRelation(context, relation, true);
			}
		}
	}

	public void putGroupDbInfo(Context context, List<GroupDbInfo> groupInfoList, boolean isUpdate)
			throws MemoryParamException {
		for (GroupDbInfo groupInfo : groupInfoList) {
			putGroupDbInfo(context, groupInfo, isUpdate);
		}
	}

	/**
	 * Stores what the given information carries: a non-empty name and icon, a type above 0, a shield.
	 */
	public void putGroupDbInfo(Context context, GroupDbInfo groupInfo, boolean isUpdate) throws MemoryParamException {
		GroupDbInfo group = group(context, groupInfo.getGroupId());
		if (!StringUtil.isEmpty(groupInfo.getGroupName())) {
			group.setGroupName(groupInfo.getGroupName());
		}
		if (!StringUtil.isEmpty(groupInfo.getGroupIcon())) {
			group.setGroupIcon(groupInfo.getGroupIcon());
		}
		// A type of 0 or below counts as not given and keeps the stored type.
		if (groupInfo.getGroupType() > 0) {
			group.setGroupType(groupInfo.getGroupType());
		}
		// A null shield counts as not given; any other value, 0 included, overwrites the stored
		// one.
		if (groupInfo.getShield() != null) {
			group.setShield(groupInfo.getShield());
		}
		save(context, group);
	}

	public void sendGetGroupInfoMessage(Context context, List<Integer> groupIdList) {
		ArrowConnection conn = conn(context);
		if (conn != null) {
			conn.sendMessage(new SendGetInfoRequest(CommandDefine.GET_GROUP_INFO_REQUEST, groupIdList));
		}
	}

	public void putGroupMine(Context context, int groupId) throws MemoryParamException {
		// For an unknown group this creates a nameless placeholder, which getMemoryGroupInfo
		// treats as unknown until the group's info arrives.
		GroupDbInfo group = group(context, groupId);
		group.setMine(true);
		save(context, group);
	}

	public void putGroupUserRelation(Context context, GroupUserRelationDbInfo relation, boolean isUpdate)
			throws MemoryParamException {
		try {
			// Rewraps the database layer's exception so that callers handle a single exception
			// type.
			GroupUserRelationDbInfoManager.instance().upDateRelation(context, relation);
		} catch (DBParamException e) {
			throw new MemoryParamException(e.getMessage());
		}
	}

	/**
	 * Forgets the group and its members.
	 */
	public void deleteGroupDbInfo(Context context, int currentUserId, int groupId) throws MemoryParamException {
		// Removed from memory first, so the group is gone from lookups even if the deletes below
		// fail.
		groups.remove(groupId);
		try {
			Dao<GroupDbInfo, Integer> dao = DatabaseHelper.getHelper(context).getGroupDbInfoDao();
			List<GroupDbInfo> rows = rows(dao, "currentUserId", currentUserId, "groupId", groupId);
			if (!rows.isEmpty()) {
				// Deletes every row that matched, not just the first.
				dao.delete(rows);
			}
			// The group's member relations go next.
			GroupUserRelationDbInfoManager.instance().deleteGroupUserRelation(context, currentUserId, groupId);
		} catch (SQLException e) {
			throw new MemoryParamException(e.toString());
		} catch (DBParamException e) {
			throw new MemoryParamException(e.getMessage());
		}
	}

	public void deleteGroupMemberDbInfo(Context context, int currentUserId, int groupId, List<Integer> memberIdList)
			throws MemoryParamException {
		GroupUserRelationDbInfoManager.instance().deleteGroupMemberRelation(context, currentUserId, groupId,
				memberIdList);
	}

	/**
	 * Gives the row its group's name and icon when the group is known.
	 */
	public void asignGroupInfo(Context context, GroupDbInfoListener info, boolean isRequest) {
		// This lookup may send a request. The row keeps its old name and icon until the group is
		// known, and a later call fills them in.
		GroupDbInfo group = getMemoryGroupInfo(context, info.getGroupId(), conn(context), isRequest);
		if (group != null) {
			info.setGroupName(group.getGroupName());
			info.setGroupIcon(group.getGroupIcon());
		}
	}

	public void asignGroupInfo(Context context, List<GroupDbInfoListener> infoList, boolean isRequest) {
		for (GroupDbInfoListener info : infoList) {
			asignGroupInfo(context, info, isRequest);
		}
	}

	/**
	 * Puts the chat row (its content decrypted when it is stored so) as its conversation's session.
	 */
	public void putSessionInfo(Context context, ChatInfo chatInfo, boolean isUpdate, boolean isUnRead)
			throws MemoryParamException {
		SessionInfo session = new SessionInfo();
		session.setCurrentUserId(chatInfo.getCurrentUserId());
		session.setGroupId(chatInfo.getGroupId());
		session.setFriendId(chatInfo.getFriendId());
		session.setMessageFormat(chatInfo.getMessageFormat());
		// Decrypts content that was stored encrypted. When decryption yields an empty result, the
		// stored text is used as it is.
		String content = AESEncryptor.decrypt(chatInfo.getContent());
		session.setContent(TextUtils.isEmpty(content) ? chatInfo.getContent() : content);
		session.setMillis(chatInfo.getMillis());
		session.setComing(chatInfo.isComing());
		session.setSendStatus(chatInfo.getSendStatus());
		// The session's message user is the chat row's friend id.
		session.setMessageUserId(chatInfo.getFriendId());
		session.setFriendName(chatInfo.getFriendName());
		session.setGroupName(chatInfo.getGroupName());
		putSessionInfoWithNotify(context, session, isUnRead);
	}

	/**
	 * Puts the session as its conversation's (the group's, or else the friend's), counting it unread when
	 * isNotify.
	 */
	public void putSessionInfoWithNotify(Context context, SessionInfo sessionInfo, boolean isNotify)
			throws MemoryParamException {
		try {
			// Finds the conversation's existing session. A group session is matched on its group
			// id alone.
			SessionInfo session = session(context, sessionInfo.getCurrentUserId(), sessionInfo.getGroupId(),
					sessionInfo.getFriendId());
			if (session == null) {
				session = sessionInfo;
				// A new session gets a locally created id unless the caller has already set one.
				if (session.getChatSessionId() == 0) {
					session.setChatSessionId(MessageIdCreator.instance().createId());
				}
			} else {
				// An existing row keeps its id, owner, group id and unread count, and takes the
				// latest message. A null name does not erase a stored one.
				session.setFriendId(sessionInfo.getFriendId());
				session.setMessageFormat(sessionInfo.getMessageFormat());
				session.setContent(sessionInfo.getContent());
				session.setMillis(sessionInfo.getMillis());
				session.setComing(sessionInfo.isComing());
				session.setSendStatus(sessionInfo.getSendStatus());
				session.setMessageUserId(sessionInfo.getMessageUserId());
				if (sessionInfo.getFriendName() != null) {
					session.setFriendName(sessionInfo.getFriendName());
				}
				if (sessionInfo.getGroupName() != null) {
					session.setGroupName(sessionInfo.getGroupName());
				}
			}
			if (isNotify) {
				// For example, a session with 2 unread becomes 3 and is marked unread.
				session.setUnReadCount(session.getUnReadCount() + 1);
			}
			// The read flag is derived from the count, so a session with any unread messages is
			// never marked read here.
			session.setReaded(session.getUnReadCount() == 0);
			// Creates the session row, or updates the existing one when the object is a stored
			// session.
			DatabaseHelper.getHelper(context).getSessionDao().createOrUpdate(session);
		} catch (SQLException e) {
			throw new MemoryParamException(e.toString());
		}
		// Sent only after a successful write, because an SQL failure throws before this point.
		DbCallBackOperater.sendDbCallBack(new SessionDbCreateOrUpdateCallBack());
	}

	public void deleteSessionInfo(Context context, int currentUserId, int targetId, boolean isGroup) {
		updateSession(context, currentUserId, targetId, isGroup, null);
	}

	/**
	 * Marks the conversation's session read (no unread left) or unread.
	 */
	public void upDateSessionReadedStatus(Context context, int currentUserId, int targetId, boolean isGroup,
			boolean isReaded) {
		updateSession(context, currentUserId, targetId, isGroup, isReaded);
	}

	/**
	 * Deletes the conversation's session (readed null) or sets its read state, then tells the app side.
	 */
	private void updateSession(Context context, int currentUserId, int targetId, boolean isGroup, Boolean readed) {
		try {
			Dao<SessionInfo, Integer> dao = DatabaseHelper.getHelper(context).getSessionDao();
			// For a group the target is passed as both ids, and session() then ignores friendId.
			// For a friend, groupId is 0.
			SessionInfo session = session(context, currentUserId, isGroup ? targetId : 0, targetId);
			if (session == null) {
				// With no session there is nothing to change and no callback is sent.
				return;
			}
			DbCallBackBase callBack;
			if (readed == null) {
				dao.delete(session);
				callBack = new SessionDbDeleteCallBack();
			} else {
				session.setReaded(readed);
				// Marking read clears the count; marking unread leaves the count as it is.
				if (readed) {
					session.setUnReadCount(0);
				}
				dao.update(session);
				callBack = new SessionDbReadStatusUpdateCallBack();
			}
			DbCallBackOperater.sendDbCallBack(callBack);
		} catch (SQLException e) {
			// Failures are only logged, so callers receive no signal.
			ArrowImLog.e(TAG, e.toString());
		}
	}

	private static SessionInfo session(Context context, int currentUserId, int groupId, int friendId)
			throws SQLException {
		Dao<SessionInfo, Integer> dao = DatabaseHelper.getHelper(context).getSessionDao();
		// A groupId above 0 selects a group session. Otherwise groupId must be 0 and friendId must
		// match.
		List<SessionInfo> list = groupId > 0 ? rows(dao, "currentUserId", currentUserId, "groupId", groupId)
				: rows(dao, "currentUserId", currentUserId, "groupId", 0, "friendId", friendId);
		return list.isEmpty() ? null : list.get(0);
	}

	private UserDbInfo user(Context context, int userId) {
		UserDbInfo user = users.get(userId);
		if (user == null) {
			user = new UserDbInfo();
			// New placeholders belong to the configured user and have no name, so they count as
			// unknown until their details arrive.
			user.setCurrentUserId(new ArrowIMConfig(context).getUserId());
			user.setUserId(userId);
			users.put(userId, user);
		}
		return user;
	}

	private GroupDbInfo group(Context context, int groupId) {
		GroupDbInfo group = groups.get(groupId);
		if (group == null) {
			// New group placeholders likewise belong to the configured user and have a null name
			// and icon.
			group = new GroupDbInfo(new ArrowIMConfig(context).getUserId(), groupId, null, null);
			groups.put(groupId, group);
		}
		return group;
	}

	private static void save(Context context, UserDbInfo user) throws MemoryParamException {
		try {
			DatabaseHelper.getHelper(context).getUserDbInfoDao().createOrUpdate(user);
		} catch (SQLException e) {
			throw new MemoryParamException(e.toString());
		}
	}

	private static void save(Context context, GroupDbInfo group) throws MemoryParamException {
		try {
			DatabaseHelper.getHelper(context).getGroupDbInfoDao().createOrUpdate(group);
		} catch (SQLException e) {
			throw new MemoryParamException(e.toString());
		}
	}

	private static GroupUserRelationDbInfo relation(int currentUserId, int groupId, int userId) {
		GroupUserRelationDbInfo relation = new GroupUserRelationDbInfo();
		relation.setCurrentUserId(currentUserId);
		relation.setGroupId(groupId);
		relation.setUserId(userId);
		return relation;
	}

	private static SendGetUserInfoRequest userInfoRequest(List<Integer> userIdList) {
		SendGetUserInfoRequest request = new SendGetUserInfoRequest();
		request.setUserIdList(userIdList);
		return request;
	}

	private static ArrowConnection conn(Context context) {
		// Uses the configured app id narrowed to a short. Callers skip sending when this returns
		// null.
		return ArrowService.getConnection((short) new ArrowIMConfig(context).getAppId());
	}

	/**
	 * The rows whose columns hold these values (column, value, column, value...), asked with parameters.
	 */
	private static <T> List<T> rows(Dao<T, Integer> dao, Object... columnsAndValues) throws SQLException {
		Map<String, Object> where = new HashMap<String, Object>();
		// Expects an even number of arguments alternating name and value. For example, ("groupId",
		// 5, "userId", 7) becomes {groupId=5, userId=7}. A repeated column keeps its last value.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			where.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return dao.queryForFieldValuesArgs(where);
	}
}
