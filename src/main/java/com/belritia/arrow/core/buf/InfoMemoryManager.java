package com.belritia.arrow.core.buf;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.service.ArrowConnection;

import java.util.List;

/**
 * The service's view of the logged-in user's users, groups, sessions and chat rows, over the database.
 * Chat rows are stored here; the user, group, relation and session parts (filled by the login's
 * information sync) keep nothing yet: lookups find nothing and writes are dropped.
 */
public class InfoMemoryManager {
	private static final InfoMemoryManager inst = new InfoMemoryManager();
	private boolean initialize;

	public static InfoMemoryManager instance() {
		return inst;
	}

	public void clear() {
		initialize = false;
	}

	public boolean isInitialize() {
		return initialize;
	}

	public void setInitialize(boolean initialize) {
		this.initialize = initialize;
	}

	public void initDataFromDb(Context context) throws MemoryParamException {
	}

	public void sendGetInfoRequest(Context context) {
	}

	/**
	 * Whether a chat row with this server message id is stored.
	 */
	public boolean existChatInfo(Context context, long serverMessageId) {
		return MessageDBManager.instance().existServerCount(context, serverMessageId) > 0;
	}

	/**
	 * Stores a chat row, giving it a local chatMessageId when it has none; returns the rows stored.
	 */
	public int putChatInfo(Context context, ChatInfo chatInfo, boolean isNotify) throws MemoryParamException {
		if (chatInfo.getChatMessageId() == 0) {
			chatInfo.setChatMessageId(MessageIdCreator.instance().createId());
		}
		try {
			return MessageDBManager.instance().saveMessageFromNet(context, chatInfo);
		} catch (DBParamException e) {
			throw new MemoryParamException(e.getMessage());
		}
	}

	public UserDbInfo getMemoryUserInfo(Context context, int userId, ArrowConnection conn, boolean isRequest) {
		return null;
	}

	public UserDbInfo getMemoryUserInfo(Context context, int userId) {
		return null;
	}

	public GroupDbInfo getMemoryGroupInfo(Context context, int groupId, ArrowConnection conn, boolean isRequest) {
		return null;
	}

	public boolean isShield(int id, boolean isGroup) {
		return false;
	}

	public GroupUserRelationDbInfo getGroupUserRelation(Context context, int groupId, int userId)
			throws MemoryParamException {
		return null;
	}

	public void upDateSendMessageStatus(Context context, long chatMessageId) {
	}

	public void putFriendRelation(Context context, List<Integer> friendIdList) throws MemoryParamException {
	}

	public void processReceiveUserIdList(Context context, List<Integer> userIdList) {
	}

	public void putFriendRemark(Context context, int currentUserId, int friendId, String remarkName, short shield)
			throws MemoryParamException {
	}

	public void putFriendDbInfo(Context context, UserDbInfo userDbInfo, boolean isUpdate) throws MemoryParamException {
	}

	public void deleteFriendRelation(Context context, int currentUserId, int userId) throws MemoryParamException {
	}

	public void processReceiveUserInfoList(Context context, List<UserDbInfo> users) {
	}

	public void processReceiveGroupIdList(Context context, List<Integer> groupIdList) throws MemoryParamException {
	}

	public void processReceiveGroupInfoList(Context context, List<ReceiveGroupInfoRequest.GroupInfo> groupList) {
	}

	public void processReceiveGroupMemberList(Context context, int groupId, List<Integer> memberIdList)
			throws MemoryParamException {
	}

	public void processGroupMemberRemark(Context context, int currentUserId,
			List<ReceiveGroupMemberRemarkRequest.GroupMember> members) throws MemoryParamException {
	}

	public void putGroupDbInfo(Context context, List<GroupDbInfo> groupInfoList, boolean isUpdate)
			throws MemoryParamException {
	}

	public void putGroupDbInfo(Context context, GroupDbInfo groupInfo, boolean isUpdate) throws MemoryParamException {
	}

	public void sendGetGroupInfoMessage(Context context, List<Integer> groupIdList) {
	}

	public void putGroupMine(Context context, int groupId) throws MemoryParamException {
	}

	public void putGroupUserRelation(Context context, GroupUserRelationDbInfo relation, boolean isUpdate)
			throws MemoryParamException {
	}

	public void deleteGroupDbInfo(Context context, int currentUserId, int groupId) throws MemoryParamException {
	}

	public void deleteGroupMemberDbInfo(Context context, int currentUserId, int groupId, List<Integer> memberIdList)
			throws MemoryParamException {
	}

	public void asignGroupInfo(Context context, GroupDbInfoListener info, boolean isRequest) {
	}

	public void asignGroupInfo(Context context, List<GroupDbInfoListener> infoList, boolean isRequest) {
	}

	public void putSessionInfo(Context context, ChatInfo chatInfo, boolean isUpdate, boolean isUnRead)
			throws MemoryParamException {
	}

	public void putSessionInfoWithNotify(Context context, SessionInfo sessionInfo, boolean isNotify)
			throws MemoryParamException {
	}

	public void deleteSessionInfo(Context context, int currentUserId, int targetId, boolean isGroup) {
	}

	public void upDateSessionReadedStatus(Context context, int currentUserId, int targetId, boolean isGroup,
			boolean isReaded) {
	}
}
