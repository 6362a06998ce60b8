/*
 * Stores, looks up, updates and deletes chat messages (ChatInfo rows) and message-id records
 * (MessageDbInfo rows) through ORMLite DAOs obtained from DatabaseHelper, behind one shared
 * instance. Saving methods pass content through AESEncryptor.encrypt, and most reading methods
 * pass it back through decrypt. Keyword searches and @-mention filters run in memory on decrypted
 * text, because the stored column holds encrypted text. The two single-message delete methods also
 * refresh or remove the conversation's session entry in InfoMemoryManager. The write methods that
 * check and then insert are synchronized on the instance; every other method runs unsynchronized.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;
import android.text.TextUtils;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.buf.db.bean.message.MessageDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 管理聊天消息表
 */
public class MessageDBManager {
	/**
	 * The only instance, created eagerly when the class loads; the private constructor keeps every
	 * caller on instance().
	 */
	private static MessageDBManager inst = new MessageDBManager();

	public static MessageDBManager instance() {
		return inst;
	}

	private MessageDBManager() {
	}

	/**
	 * Inserts a MessageDbInfo only when no row with the same messageId exists, and returns 1 for
	 * an insert or 0 when the row already exists or the insert throws. Example: with messageId 5
	 * already stored, the count is 1, nothing is written and the result is 0. Both parameter
	 * checks throw before the database is touched.
	 */
	public synchronized int checkMessageHaved(Context context, MessageDbInfo messageDbInfo)
			throws DBParamException {
		if (messageDbInfo == null) {
			throw new DBParamException("chatInfo == null");
		}

		if (messageDbInfo.getMessageId() <= 0) {
			throw new DBParamException("messageId <= 0");
		}

		int ret = 0;
		// existMsgCount returns 0 on any exception, so a failing count is treated as absent and
		// the insert is attempted.
		long exist = existMsgCount(context, messageDbInfo.getMessageId());
		if (exist <= 0) {
			// 没存
			try {
				Dao<MessageDbInfo, Integer> dao = getMsgDao(context);
				ret = dao.create(messageDbInfo);
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 保存消息
	 * 
	 * @param context
	 * @param chatInfo
	 * @return
	 */
	public synchronized int saveMessage(Context context, ChatInfo chatInfo)
			throws DBParamException {
		// Every parameter check throws DBParamException before any database access, so a rejected
		// message leaves both the table and chatInfo unchanged.
		if (chatInfo == null) {
			throw new DBParamException("chatInfo == null");
		}

		if (chatInfo.getCurrentUserId() <= 0) {
			throw new DBParamException("currentUserId <= 0");
		}

		if (chatInfo.getMessageFormat() == null) {
			throw new DBParamException("messageFormat 不能为空");
		}

		if (chatInfo.getServerMessageId() <= 0) {
			throw new DBParamException("serverMessageId <= 0");
		}

		// A received group message must name its sender in friendId; for example groupId 12 with
		// friendId 0 is rejected.
		if (chatInfo.isComing() && chatInfo.getGroupId() > 0 && chatInfo.getFriendId() <= 0) {
			throw new DBParamException("接收的消息 " + "群Id不为0时，FriendId必须也不为0");
		}

		if (!chatInfo.getMessageFormat().isChatNotify() && chatInfo.getServerMessageId() <= 0
				&& chatInfo.isComing()) {
			throw new DBParamException("接收的 " + "非通知类型的消息 ServerMessageId不可为0!");
		}

		// Duplicates are detected by serverMessageId and reported as an exception rather than a 0
		// return, so a caller can tell a repeat from a failed insert. The count and the insert run
		// inside the same synchronized method, so two saves on this instance can't both pass the
		// check.
		long exist = existServerCount(context, chatInfo.getServerMessageId());
		if (exist > 0) {
			throw new DBParamException("-----------" + "重复消息-----------"
					+ "ServerMessageId " + chatInfo.getServerMessageId());
		}

		// 加密
		String tmpString = AESEncryptor.encrypt(chatInfo.getContent());
		// The encrypted text replaces the content only when it is non-empty, and it is written
		// into the caller's object, so after this call chatInfo holds the stored form, not the
		// plain text.
		if (!TextUtils.isEmpty(tmpString)) {
			chatInfo.setContent(tmpString);
		}

		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			// create returns the number of inserted rows; a swallowed SQLException leaves ret at
			// 0.
			ret = dao.create(chatInfo);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * 修改消息内容
	 * 
	 * @param context
	 * @param chatMessageId
	 * @param content
	 * @return
	 */
	public synchronized int upDateChatContent(Context context, long chatMessageId, String content)
			throws DBParamException {

		// Sets the content column of the row with this chatMessageId and returns the number of
		// updated rows, or 0 on SQLException.
		if (chatMessageId <= 0) {
			throw new DBParamException("chatMessageId <= 0");
		}

		// 加密
		String newcContent = AESEncryptor.encrypt(content);
		// When content is non-empty the column receives the encrypt result; a null or empty
		// content is written unchanged.
		if (!TextUtils.isEmpty(content)) {
			content = newcContent;
		}

		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.where().eq("chatMessageId", chatMessageId);
			updateBuilder.updateColumnValue("content", content);

			ret = dao.update(updateBuilder.prepare());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 保存消息 从网络收到的消息
	 * 
	 * @param context
	 * @param chatInfo
	 * @return
	 */
	public synchronized int saveMessageFromNet(Context context, ChatInfo chatInfo)
			throws DBParamException {
		// Same path as saveMessage except that serverMessageId may be 0 or less when the message
		// is a chat notify or an outgoing one. Such a message is then checked for duplicates
		// against serverMessageId itself, so it is rejected if any stored row already has the same
		// value.
		if (chatInfo == null) {
			throw new DBParamException("chatInfo == null");
		}

		if (chatInfo.getCurrentUserId() <= 0) {
			throw new DBParamException("currentUserId <= 0");
		}

		if (chatInfo.getMessageFormat() == null) {
			throw new DBParamException("messageFormat 不能为空");
		}

		if (chatInfo.isComing() && chatInfo.getGroupId() > 0 && chatInfo.getFriendId() <= 0) {
			throw new DBParamException("接收的消息 " + "群Id不为0时，FriendId必须也不为0");
		}

		if (!chatInfo.getMessageFormat().isChatNotify() && chatInfo.getServerMessageId() <= 0
				&& chatInfo.isComing()) {
			throw new DBParamException("接收的 " + "非通知类型的消息 ServerMessageId不可为0!");
		}

		long exist = existServerCount(context, chatInfo.getServerMessageId());
		if (exist > 0) {
			throw new DBParamException("-----------" + "重复消息-----------"
					+ "ServerMessageId " + chatInfo.getServerMessageId());
		}

		// 加密
		String tmpString = AESEncryptor.encrypt(chatInfo.getContent());
		if (!TextUtils.isEmpty(tmpString)) {
			chatInfo.setContent(tmpString);
		}

		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			ret = dao.create(chatInfo);
			// The logged text shows the encrypted content, because setContent has already replaced
			// it.
			ArrowImLog.i(getClass().getSimpleName() + " saveMessage", "保存消息 " + chatInfo.toString());
		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * 查询消息
	 * 
	 * @param context
	 * @param chatMessageId
	 * @return
	 */
	public ChatInfo queryMessage(Context context, long chatMessageId) {
		// Returns the first row with this chatMessageId, or null when none matches or the query
		// throws. Its content is decrypted when the decrypt result is non-empty and left as stored
		// otherwise.
		ChatInfo chatInfo = null;
		try {
			Dao<ChatInfo, Integer> dao = instance().getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("chatMessageId", chatMessageId);
			chatInfo = dao.queryForFirst(queryBuilder.prepare());

			// 解密
			if (chatInfo != null) {
				String tmpString = AESEncryptor.decrypt(chatInfo.getContent());
				if (!TextUtils.isEmpty(tmpString)) {
					chatInfo.setContent(tmpString);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return chatInfo;
	}

	/**
	 * 根据ServerMessageId查询
	 * 
	 * @param context
	 * @param serverMessageId
	 * @return
	 */
	public ChatInfo queryMessageByServer(Context context, long serverMessageId) {
		// Unlike queryMessage, the content is returned exactly as stored, with no decryption step.
		ChatInfo chatInfo = null;
		try {
			Dao<ChatInfo, Integer> dao = instance().getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("serverMessageId", serverMessageId);
			chatInfo = dao.queryForFirst(queryBuilder.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return chatInfo;
	}

	/**
	 * Picks the conversation by currentUserId and groupId, adding friendId only when groupId is 0
	 * or less, and orders it newest first by millis. chatInfo must not be null, since its fields
	 * are read before the query runs.
	 */
	public boolean isLastMessage(Context context, int currentUserId, ChatInfo chatInfo) {
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();

			queryBuilder.orderBy("millis", false);
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", chatInfo.getGroupId());
			if (chatInfo.getGroupId() <= 0) {
				where.and();
				where.eq("friendId", chatInfo.getFriendId());
			}
			// Every row of the message's conversation is loaded only to compare the newest one.
			// With no rows the message is not the last one.
			result = dao.query(queryBuilder.prepare());

			// Only chatMessageId is compared, so a row with the same millis as the newest but
			// returned second by the database counts as not last.
			if (!result.isEmpty() && chatInfo.getChatMessageId() == result.get(0).getChatMessageId()) {
				return true;
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * 修改消息
	 * 
	 * @param context
	 * @param chatInfo
	 */
	public void updateChatInfo(Context context, ChatInfo chatInfo) {
		// Writes messageFormat and content to the row with this chatMessageId. The content is
		// written as given, without the encryption that saveMessage applies. Exceptions are only
		// printed and nothing is returned.
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.where().eq("chatMessageId", chatInfo.getChatMessageId());
			updateBuilder.updateColumnValue("messageFormat", chatInfo.getMessageFormat());
			updateBuilder.updateColumnValue("content", chatInfo.getContent());

			dao.update(updateBuilder.prepare());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 删除消息
	 * 
	 * @param context
	 * @param chatMessageId
	 * @return
	 */
	public int deleteMessage(Context context, int currentUserId, long chatMessageId)
			throws DBParamException {
		// Looks up the row by chatMessageId, deletes it, and then updates the conversation's
		// session in InfoMemoryManager. If the conversation still has rows, the newest one is put
		// in as the session entry; if it has none, the session is deleted. Returns the number of
		// deleted rows, and 0 when any SQLException occurs, even one after the delete.
		int ret = 0;
		try {
			// 获取删除对象ChatInfo
			Dao<ChatInfo, Integer> dao = instance().getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("chatMessageId", chatMessageId);
			ChatInfo chatInfo = dao.queryForFirst(queryBuilder.prepare());

			// 删除聊天消息
			ret = dao.delete(chatInfo);
			if (ret > 0) {
				// 查询是否存在该会话会话
				ChatInfo data = null;
				boolean exist = false;
				if (chatInfo != null) {
					QueryBuilder<ChatInfo, Integer> queryChatBuilder = dao.queryBuilder();
					Where<ChatInfo, Integer> whereChatInfo = queryChatBuilder.where();
					whereChatInfo.eq("currentUserId", chatInfo.getCurrentUserId());

					// A groupId other than 0 selects the group conversation; a private
					// conversation needs both friendId and a groupId of exactly 0.
					boolean isGroup = chatInfo.getGroupId() == 0 ? false : true;
					if (isGroup) {
						whereChatInfo.and();
						whereChatInfo.eq("groupId", chatInfo.getGroupId());
					} else {
						whereChatInfo.and();
						whereChatInfo.eq("friendId", chatInfo.getFriendId());
						whereChatInfo.and();
						whereChatInfo.eq("groupId", 0);
					}

					// Descending millis with queryForFirst yields the newest remaining message,
					// which becomes the session's new last message.
					queryChatBuilder.orderBy("millis", false);
					data = dao.queryForFirst(queryChatBuilder.prepare());
					exist = data != null;
				}

				// 更新会话信息
				InfoMemoryManager manager = InfoMemoryManager.instance();
				// The session is removed under the currentUserId parameter, not the currentUserId
				// stored in the deleted row.
				if (!exist) {
					// 不存在会话，则删除该会话
					boolean isGroup = chatInfo.getGroupId() != 0 ? true : false;
					// Example: a deleted row with groupId 12 removes group session 12; a row with
					// groupId 0 and friendId 7 removes private session 7.
					int targetId = chatInfo.getGroupId() != 0 ? chatInfo.getGroupId() : chatInfo
							.getFriendId();
					manager.deleteSessionInfo(context, currentUserId, targetId, isGroup);
				} else {
					if (data != null) {
						try {
							// 取代内存中的chatInfo
							manager.putSessionInfo(context, data, true, false);
						} catch (MemoryParamException e) {
							e.printStackTrace();
						}
					}
				}

				ArrowImLog.i(getClass().getSimpleName() + " deleteMessage", "删除消息 返回值-->> "
						+ ret);
			}
		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * 根据服务器端消息ID删除消息
	 * 
	 * @param context
	 * @param currentUserId
	 * @param serverMessageId
	 * @return
	 * @throws DBParamException
	 */
	public int deleteMessagebyServerMessageId(Context context, int currentUserId,
			long serverMessageId) throws DBParamException {
		// Same flow as deleteMessage, but the row is found by serverMessageId; when several rows
		// share that value, only the first one returned is deleted.
		int ret = 0;
		try {
			// 获取删除对象ChatInfo
			Dao<ChatInfo, Integer> dao = instance().getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("serverMessageId", serverMessageId);
			ChatInfo chatInfo = dao.queryForFirst(queryBuilder.prepare());

			// 删除聊天消息
			ret = dao.delete(chatInfo);
			if (ret > 0) {
				// 查询是否存在该会话会话
				ChatInfo data = null;
				boolean exist = false;
				if (chatInfo != null) {
					QueryBuilder<ChatInfo, Integer> queryChatBuilder = dao.queryBuilder();
					Where<ChatInfo, Integer> whereChatInfo = queryChatBuilder.where();
					whereChatInfo.eq("currentUserId", chatInfo.getCurrentUserId());

					boolean isGroup = chatInfo.getGroupId() == 0 ? false : true;
					if (isGroup) {
						whereChatInfo.and();
						whereChatInfo.eq("groupId", chatInfo.getGroupId());
					} else {
						whereChatInfo.and();
						whereChatInfo.eq("friendId", chatInfo.getFriendId());
						whereChatInfo.and();
						whereChatInfo.eq("groupId", 0);
					}

					queryChatBuilder.orderBy("millis", false);
					data = dao.queryForFirst(queryChatBuilder.prepare());
					exist = data != null;
				}

				// 更新会话信息
				InfoMemoryManager manager = InfoMemoryManager.instance();
				if (!exist) {
					// 不存在会话，则删除该会话
					boolean isGroup = chatInfo.getGroupId() != 0 ? true : false;
					int targetId = chatInfo.getGroupId() != 0 ? chatInfo.getGroupId() : chatInfo
							.getFriendId();
					manager.deleteSessionInfo(context, currentUserId, targetId, isGroup);
				} else {
					if (data != null) {
						try {
							// 取代内存中的chatInfo
							manager.putSessionInfo(context, data, true, false);
						} catch (MemoryParamException e) {
							e.printStackTrace();
						}
					}
				}
				ArrowImLog.i(getClass().getSimpleName() + " deleteMessage", "删除消息 返回值-->> "
						+ ret);
			}
		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * 删除所有聊天消息记录
	 * 
	 * @param context
	 * @param isGroup
	 */
	public int deleteAllMessage(Context context, int currentUserId, int targetId, boolean isGroup) {
		// Deletes a whole conversation: for a group every row with this groupId, for a private
		// chat the rows with this friendId and groupId 0. Returns the number of deleted rows, or 0
		// on SQLException. No session in InfoMemoryManager is touched here.
		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			DeleteBuilder<ChatInfo, Integer> deleteBuilder = dao.deleteBuilder();
			Where<ChatInfo, Integer> where = deleteBuilder.where();

			if (isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.eq("groupId", 0);
			}
			ret = dao.delete(deleteBuilder.prepare());

			ArrowImLog.i(getClass().getSimpleName() + " deleteAllMessage", "删除所有消息及会话 返回值-->> "
					+ ret);

		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 清空所有聊天记录 保留会话
	 * 
	 * @param context
	 * @return
	 */
	public int deleteAllDBMessage(Context context, int currentUserId) {
		// Deletes every message row of this user in one statement and leaves InfoMemoryManager
		// sessions as they are. Returns the number of deleted rows.
		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			DeleteBuilder<ChatInfo, Integer> deleteBuilder = dao.deleteBuilder();
			Where<ChatInfo, Integer> where = deleteBuilder.where();
			where.eq("currentUserId", currentUserId);
			ret = dao.delete(deleteBuilder.prepare());

			ArrowImLog.i(getClass().getSimpleName() + " deleteAllMessage", "删除所有消息及会话 返回值-->> "
					+ ret);

		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 加载消息
	 * 
	 * @param context
	 * @param currentUserId
	 * @param chatMessageId
	 * @return
	 */
	public List<ChatInfo> getMessage(Context context, int currentUserId, long chatMessageId) {
		// The chatMessageId argument is matched against the serverMessageId column. The result is
		// null when the query throws and otherwise a list, possibly empty, with contents decrypted
		// where decryption yields text.
		List<ChatInfo> result = null;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("serverMessageId", chatMessageId);

			result = dao.query(queryBuilder.prepare());

			// 解密
			for (ChatInfo current : result) {
				String tmpString = AESEncryptor.decrypt(current.getContent());
				if (!TextUtils.isEmpty(tmpString)) {
					current.setContent(tmpString);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets isReaded only on received rows that currently hold the opposite value. Example:
	 * isReaded true updates rows where isReaded is false and isComing is true. Returns the number
	 * of changed rows, or 0 on SQLException.
	 */
	public int upDateAllRecvMsgReadedStatus(Context context, int currentUserId, int targetId,
			boolean isGroup, boolean isReaded, boolean isUpdateSessionReaded) {
		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> updateBuilder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = updateBuilder.where();
			if (!isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.eq("groupId", 0);
				where.and();
				where.eq("isReaded", !isReaded);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
				where.and();
				where.eq("isReaded", !isReaded);
			}
			where.and();
			where.eq("isComing", true);

			updateBuilder.updateColumnValue("isReaded", isReaded);
			ret = dao.update(updateBuilder.prepare());
			// The session status is updated whenever the flag is set, even when no row changed,
			// but it is skipped if the update threw.
			if (isUpdateSessionReaded) {
				InfoMemoryManager.instance().upDateSessionReadedStatus(context, currentUserId,
						targetId, isGroup, isReaded);
			}

			ArrowImLog.i(getClass().getSimpleName() + " upDateReceiveMessageReadedStatus",
					"设置消息已读未读 返回值-->> " + ret);
		} catch (SQLException ex) {
			ex.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * 修改接收消息下载状态
	 * 
	 * @param context
	 * @param chatMessageId
	 * @param isDownLoaded
	 * @return
	 */
	public int upDateRecvMsgDownLoadedStatus(Context context, long chatMessageId,
			boolean isDownLoaded) {
		// Sets isDownLoaded on the one row with this chatMessageId and returns the number of
		// updated rows.
		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> updateBuilder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = updateBuilder.where();
			where.eq("chatMessageId", chatMessageId);

			updateBuilder.updateColumnValue("isDownLoaded", isDownLoaded);
			ret = dao.update(updateBuilder.prepare());

			ArrowImLog.i(getClass().getSimpleName() + " upDateRecvMsgDownLoadedStatus",
					"修改接收消息下载状态 返回值-->> " + ret);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 修改消息发送状态
	 * 
	 * @param context
	 * @param sendMessageStatus
	 * @param dateTime
	 * @return
	 */
	public int upDateSendMessageStatusAndTime(Context context, long chatMessageId,
			long serverMessageId, int sendMessageStatus, long dateTime) {
		// Records the server's acknowledgement for a local message: serverMessageId, send status
		// and time. The same instant is written to dateTime as a Date and to millis as a long, so
		// the millis-based ordering used elsewhere follows the new time. Example: dateTime 1000
		// stores new Date(1000) and millis 1000.
		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> updateBuilder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = updateBuilder.where();
			where.eq("chatMessageId", chatMessageId);

			updateBuilder.updateColumnValue("serverMessageId", serverMessageId);
			updateBuilder.updateColumnValue("dateTime", new Date(dateTime));
			updateBuilder.updateColumnValue("millis", dateTime);
			updateBuilder.updateColumnValue("sendStatus", sendMessageStatus);
			ret = dao.update(updateBuilder.prepare());

			ArrowImLog.i(getClass().getSimpleName(), "upDateSendMessageStatusAndTime  chatMessageId "
					+ chatMessageId);

			ArrowImLog.i(getClass().getSimpleName() + " upDateSendMessageStatusAndTime",
					"修改消息发送状态 返回值-->> " + ret);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 修改消息的文件地址内容
	 * 
	 * @param context
	 * @param messageId
	 * @param fileUrlContent
	 * @return
	 */
	public int upDateFileUrlContent(Context context, long messageId, String fileUrlContent) {
		// Writes fileUrlContent to the row whose chatMessageId equals messageId and returns the
		// number of updated rows.
		int ret = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> updateBuilder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = updateBuilder.where();
			where.eq("chatMessageId", messageId);

			updateBuilder.updateColumnValue("fileUrlContent", fileUrlContent);
			ret = dao.update(updateBuilder.prepare());

			ArrowImLog.i(getClass().getSimpleName() + " upDateFileUrlContent", "  返回值-->> " + ret);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 查询是否存在
	 * 
	 * @param context
	 * @param messageId
	 * @return
	 */
	public boolean exist(Context context, long messageId) {
		// True when at least one ChatInfo row has this value as chatMessageId; a failing count
		// reads as false.
		return existCount(context, messageId) > 0;
	}

	/**
	 * Counts MessageDbInfo rows with this messageId. Any exception is printed and reported as 0.
	 */
	public long existMsgCount(Context context, long messageId) {
		long count = 0;
		try {
			Dao<MessageDbInfo, Integer> dao = getMsgDao(context);
			QueryBuilder<MessageDbInfo, Integer> qb = dao.queryBuilder();
			qb.setCountOf(true);
			qb.limit(1000L);
			Where<MessageDbInfo, Integer> where = qb.where();
			where.eq("messageId", messageId);
			count = dao.countOf(qb.prepare());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * Counts ChatInfo rows whose serverMessageId equals the argument; the save methods use it to
	 * detect duplicates. Any exception yields 0, so a failing count lets the insert proceed.
	 */
	public long existServerCount(Context context, long messageId) {
		long count = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			qb.setCountOf(true);
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("serverMessageId", messageId);

			count = dao.countOf(qb.prepare());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * Counts ChatInfo rows by chatMessageId; unlike the two counts above, only SQLException is
	 * caught.
	 */
	public long existCount(Context context, long messageId) {
		long count = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			qb.setCountOf(true);
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("chatMessageId", messageId);

			count = dao.countOf(qb.prepare());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * 根据匹配字条搜索消息
	 * 
	 * @param context
	 * @param currentUserId
	 * @param targetId
	 * @param isGroup
	 * @param content
	 * @param format
	 * @param num
	 *            小于等于0时按其绝对值限制数量，其余表示查询num 数量的消息
	 */
	public List<ChatInfo> searchMessage(Context context, int currentUserId, int targetId,
			boolean isGroup, String content, MessageFormat format, long num) {
		// Fetches the newest rows of one conversation in one message format (TEXT when format is
		// null), decrypts them, keeps those whose content contains the search text, and returns
		// them ordered oldest first. Only the fetched window is searched, so matches older than
		// the |num| or num newest rows are not found.
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		List<ChatInfo> tempResult = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();

			PreparedQuery<ChatInfo> pq = qb.prepare();
			Where<ChatInfo, Integer> where = qb.where();

			// A private conversation here accepts groupId 0 or less, while the delete methods
			// require exactly 0.
			if (!isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.le("groupId", 0);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
			}

			if (format == null) {
				format = MessageFormat.TEXT;
			}

			where.and();
			where.eq("messageFormat", format);

			// 按最新时间倒序取 |num| 条消息
			if (num <= 0) {
				qb.orderBy("millis", false);
				qb.limit(Math.abs(num));
				pq = qb.prepare();

				tempResult = dao.query(pq);
				if (tempResult.size() <= 0) {
					return result;
				}

				for (ChatInfo current : tempResult) {
					String tmpString = AESEncryptor.decrypt(current.getContent());
					if (!TextUtils.isEmpty(tmpString)) {
						current.setContent(tmpString);
					}

					// With an empty search text nothing is added to result, so every fetched row
					// goes into the answer through tempResult instead.
					if (!TextUtils.isEmpty(content)) {
						if (current.getContent().contains(content)) {
							result.add(current);
						}
					}
				}

				// With a search text, tempResult is replaced by the matches. Example: num -20 with
				// text "hi" returns the matching rows among the 20 newest; with empty text it
				// returns all 20, oldest first.
				if (!TextUtils.isEmpty(content)) {
					tempResult.clear();
					tempResult.addAll(result);
				}
				// ComparatorChatTime sorts by ascending millis, which reverses the newest-first
				// order of the query.
				Comparator<ChatInfo> comp = new ComparatorChatTime();
				Collections.sort(tempResult, comp);
				return tempResult;
			} else {
				// A positive num fetches the num newest rows. When the search text is non-empty
				// and nothing matches, the result stays empty; only an empty text falls back to
				// every fetched row.
				qb.limit(num);
				qb.orderBy("millis", false);
				pq = qb.prepare();
				tempResult = dao.query(pq);
				for (ChatInfo current : tempResult) {
					String tmpString = AESEncryptor.decrypt(current.getContent());
					if (!TextUtils.isEmpty(tmpString)) {
						current.setContent(tmpString);
					}

					if (!TextUtils.isEmpty(content)) {
						if (current.getContent().contains(content)) {
							result.add(current);
						}
					}
				}

				if (result.size() <= 0 && TextUtils.isEmpty(content)) {
					result = tempResult;
				}

				Comparator<ChatInfo> comp = new ComparatorChatTime();
				Collections.sort(result, comp);
			}
		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询所有关键字消息 以及消息关键字数量
	 * 
	 * @param context
	 * @param currentUserId
	 * @param content
	 * @return
	 */
	public List<SearchRecordNumDbInfo> searchAllMessageNum(Context context, int currentUserId,
			String content) throws DBParamException {
		// Finds the conversations of this user with TEXT messages containing the keyword, grouped
		// by friendId and groupId, and for each one the number of matching messages. Each grouped
		// row gets its group name and icon from InfoMemoryManager first, then is decrypted and
		// checked. Returns an empty list when nothing matches or the query throws.
		List<SearchRecordNumDbInfo> recordInfoList = new ArrayList<SearchRecordNumDbInfo>();
		List<ChatInfo> tempResult = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("messageFormat", MessageFormat.TEXT);

			queryBuilder.orderBy("friendId", false);
			queryBuilder.groupBy("friendId");
			queryBuilder.groupBy("groupId");

			tempResult = dao.query(queryBuilder.prepare());

			// The new list holds the same ChatInfo objects, so group details that asignGroupInfo
			// assigns are visible through tempResult.
			List<GroupDbInfoListener> chatInfoList = new ArrayList<GroupDbInfoListener>(tempResult);
			// 给群消息 赋值群名，以及群头像
			InfoMemoryManager.instance().asignGroupInfo(context, chatInfoList, true);

			if (tempResult.size() > 0) {
				for (ChatInfo current : tempResult) {
					String tmpString = AESEncryptor.decrypt(current.getContent());
					if (!TextUtils.isEmpty(tmpString)) {
						current.setContent(tmpString);
					}

					if (current.getContent().contains(content)) {
						// A groupId above 0 makes the entry a group, and its id, icon and name
						// come from the group fields; otherwise they come from the friend fields.
						boolean group = current.getGroupId() > 0 ? true : false;
						int targetId = current.getGroupId() > 0 ? current.getGroupId() : current
								.getFriendId();
						String targetIcon = current.getGroupId() > 0 ? current.getGroupIcon()
								: current.getFriendIcon();
						String targetName = current.getGroupId() > 0 ? current.getGroupName()
								: current.getFriendName();
						SearchRecordNumDbInfo recordInfo = new SearchRecordNumDbInfo();
						recordInfo.setTargertId(targetId);
						recordInfo.setTargetIcon(targetIcon);
						recordInfo.setTargetName(targetName);
						recordInfo.setGroup(group);

						// Runs a separate query per matching conversation, and the long count is
						// cast to int for the record.
						int num = (int) searchKeyNumMessage(context, currentUserId, content, group,
								targetId);
						recordInfo.setRecordNum(num);
						recordInfoList.add(recordInfo);
					}
				}
				return recordInfoList;
			}

		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}
		return recordInfoList;
	}

	/**
	 * Loads every TEXT row of one conversation, decrypts each, and counts those whose content
	 * contains the keyword. Any exception yields 0.
	 */
	private long searchKeyNumMessage(Context context, int currentUserId, String content,
			boolean isGroup, int targetId) {
		List<ChatInfo> tempResult = new ArrayList<ChatInfo>();
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("messageFormat", MessageFormat.TEXT);
			where.and();
			if (!isGroup) {
				where.eq("friendId", targetId);
				where.and();
				where.le("groupId", 0);
			} else {
				where.eq("groupId", targetId);
			}

			tempResult = dao.query(qb.prepare());
			for (ChatInfo current : tempResult) {
				String tmpString = AESEncryptor.decrypt(current.getContent());
				if (!TextUtils.isEmpty(tmpString)) {
					current.setContent(tmpString);
				}

				if (current.getContent().contains(content)) {
					result.add(current);
				}
			}
		} catch (Exception ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
			return 0;
		}
		return result.size();
	}

	/**
	 * 查询所有消息
	 * 
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public List<ChatInfo> loadAllMessage(Context context, int currentUserId) {
		// Returns every message of the user, with content decrypted where decryption yields text;
		// an SQLException leaves the list empty.
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = queryBuilder.where();
			where.eq("currentUserId", currentUserId);

			result = dao.query(queryBuilder.prepare());
			for (ChatInfo info : result) {
				String tmpString = AESEncryptor.decrypt(info.getContent());
				if (!TextUtils.isEmpty(tmpString)) {
					info.setContent(tmpString);
				}

			}
		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 只允许连续载入
	 * 
	 * @param context
	 * @param currentUserId
	 * @param start
	 *            开始
	 * @param size
	 *            <=0 加载start之前 |size| 数量的消息 其余加载start之后size 数量的消息
	 */
	public List<ChatInfo> loadMessages(Context context, int currentUserId, int targetId,
			String key, long start, long size, boolean isLastRecord, boolean isFirstLoad,
			boolean isGroup) {
		// start 实际是指millis 最后一条聊天记录的millis 比如，如果为第一次加载聊天记录，直接取可见的聊天记录的第一条记录的millis
		// 为第二次加载以后，就取第一次加上次加载总数的第一条记录的Millis

		List<ChatInfo> result = new ArrayList<ChatInfo>();
		// Pages through one conversation around the millis value start. A size of 0 or less loads
		// older rows, a positive size newer rows, and both return them oldest first.
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			PreparedQuery<ChatInfo> pq = qb.prepare();

			Where<ChatInfo, Integer> where = qb.where();
			if (!isGroup) { // 私发只能看到私发的消息，群发只能看到群发消息
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.le("groupId", 0);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
			}

			// Saved messages hold encrypted content, so a key is matched against the decrypted
			// rows (holding below), and the limit is applied to the matching rows only.

			// 加载start之前的消息
			if (size <= 0) {
				where.and();
				where.lt("millis", start);
				qb.orderBy("millis", false);
				// A null limit leaves the query without a row limit.
				qb.limit(key == null ? Math.abs(size) : null);

				pq = qb.prepare();
				result = holding(dao.query(pq), key, Math.abs(size));
				if (result.size() <= 0) {
					return result;
				}

				for (ChatInfo current : result) {
					String tmpString = AESEncryptor.decrypt(current.getContent());
					if (!TextUtils.isEmpty(tmpString)) {
						current.setContent(tmpString);
					}

					// Received @ messages not yet downloaded are marked as downloaded only in the
					// returned objects; the stored row is not updated.
					if (current.isComing() && !current.isDownLoaded()) {
						if (current.getMessageFormat() == MessageFormat.AT) {
							current.setDownLoaded(true);
						}
					}
				}

				Comparator<ChatInfo> comp = new ComparatorChatTime();
				Collections.sort(result, comp);

			} else {
				// 加载size数据记录

				qb.limit(key == null ? size : null);
				where.and();

				// A first load includes the row at start itself; later loads use a strict bound so
				// the boundary row is not returned again.
				if (isFirstLoad) {
					where.ge("millis", start);
				} else {
					where.gt("millis", start);
				}

				// isLastRecord true orders descending, so the limit takes the newest rows after
				// start; false orders ascending and takes the rows right after start. Either way
				// the final sort returns them oldest first.
				qb.orderBy("millis", !isLastRecord);

				pq = qb.prepare();
				result = holding(dao.query(pq), key, size);
				for (ChatInfo current : result) {
					String tmpString = AESEncryptor.decrypt(current.getContent());
					if (!TextUtils.isEmpty(tmpString)) {
						current.setContent(tmpString);
					}

					if (current.isComing() && !current.isDownLoaded()) {
						if (current.getMessageFormat() == MessageFormat.AT) {
							current.setDownLoaded(true);
						}
					}
				}

				Comparator<ChatInfo> comp = new ComparatorChatTime();
				Collections.sort(result, comp);
			}

		} catch (SQLException ex) {
			ArrowImLog.e("database error", ex.toString());
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Counts received, unread messages of the user across all conversations; 0 when the count
	 * throws.
	 */
	public long loadUnReadMessageCount(Context context, int currentUserId) {
		long result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> builder = dao.queryBuilder();
			builder.setCountOf(true);
			Where<ChatInfo, Integer> where = builder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("isComing", true);
			where.and();
			where.eq("isReaded", false);

			result = dao.countOf(builder.prepare());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 统计未读的@我的消息数量
	 * 
	 * @param context
	 * @param currentUserId
	 * @param chatSessionId
	 * @return
	 */
	public int loadUnReadAtMeMessageCount(Context context, int currentUserId, String chatSessionId) {
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		int num = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();

			// For @ messages, isDownLoaded false is the unread marker, and loadAtMeMessageList
			// uses the same column for its unread filter. The user id is matched as a substring of
			// the decrypted content.
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("isComing", true);
			where.and();
			where.eq("messageFormat", MessageFormat.AT);
			where.and();
			where.eq("isDownLoaded", false);

			// Long.MAX_VALUE leaves the number of matches uncapped. Example: for user 42 a row
			// counts when its decrypted content contains the text 42.
			result = holding(dao.query(qb.prepare()), String.valueOf(currentUserId), Long.MAX_VALUE);
			num = result.size();

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return num;
	}

	/**
	 * Returns every @ message in the group for this user, sent or received, newest first, with
	 * decrypted content.
	 */
	public List<ChatInfo> loadAtMessageList(Context context, int currentUserId, int groupId) {
		List<ChatInfo> chatInfoList = null;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			where.and();
			where.eq("messageFormat", MessageFormat.AT);

			// The query orders newest first and ComparatorAtChatTime keeps that order. The result
			// is null on an SQL error.
			qb.orderBy("millis", false);
			// query() runs the builder through the DAO it came from.
			chatInfoList = qb.query();

			Comparator<ChatInfo> comp = new ComparatorAtChatTime();
			Collections.sort(chatInfoList, comp);
			for (ChatInfo current : chatInfoList) {
				String tmpString = AESEncryptor.decrypt(current.getContent());
				if (!TextUtils.isEmpty(tmpString)) {
					current.setContent(tmpString);
				}
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return chatInfoList;
	}

	/**
	 * 加载@我的消息 根据未读消息，已读消息来加载
	 * 
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @param unReadMessage
	 *            为true时只加载未读消息
	 * @return
	 */
	public List<ChatInfo> loadAtMeMessageList(Context context, int currentUserId, int groupId,
			boolean unReadMessage) {
		// Returns the received @ messages in one group whose decrypted content contains the user
		// id, oldest first, optionally only those still unread. The result is null when an
		// SQLException occurs.
		List<ChatInfo> chatInfoList = null;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> bulder = dao.queryBuilder();
			bulder.where();

			Where<ChatInfo, Integer> where = bulder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			where.and();
			where.eq("messageFormat", MessageFormat.AT);
			where.and();
			where.eq("isComing", true);

			if (unReadMessage) {
				where.and();
				where.eq("isDownLoaded", false);
			}

			bulder.orderBy("millis", true);
			chatInfoList = holding(dao.query(bulder.prepare()), String.valueOf(currentUserId), Long.MAX_VALUE);
			for (ChatInfo current : chatInfoList) {
				String contet = AESEncryptor.decrypt(current.getContent());
				if (!TextUtils.isEmpty(contet)) {
					current.setContent(contet);
				}
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return chatInfoList;
	}

	/**
	 * The rows, in their order, whose content (decrypted when it is stored encrypted) holds the key,
	 * all rows for a null key; at most max of them.
	 */
	private static List<ChatInfo> holding(List<ChatInfo> rows, String key, long max) {
		// Keeps rows in their given order and stops as soon as max rows are kept, so a max of 0 or
		// less returns an empty list. Example: with five rows, key "hi" and max 2, the first two
		// rows containing "hi" are kept. The returned rows keep their stored content; callers
		// decrypt it afterwards.
		List<ChatInfo> kept = new ArrayList<ChatInfo>();
		for (ChatInfo row : rows) {
			if (kept.size() >= max) {
				break;
			}
			if (key != null) {
				String content = AESEncryptor.decrypt(row.getContent());
				// An empty decrypt result falls back to the stored content, so rows stored as
				// plain text can still match.
				if (TextUtils.isEmpty(content)) {
					content = row.getContent();
				}
				if (content == null || !content.contains(key)) {
					continue;
				}
			}
			kept.add(row);
		}
		return kept;
	}

	/**
	 * Returns the ChatInfo DAO from DatabaseHelper, or null when the helper throws SQLException.
	 */
	public Dao<ChatInfo, Integer> getDao(Context context) {
		Dao<ChatInfo, Integer> dao = null;
		try {
			dao = DatabaseHelper.getHelper(context).getChatDao();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return dao;
	}

	/**
	 * Returns the MessageDbInfo DAO from DatabaseHelper, or null when the helper throws
	 * SQLException.
	 */
	public Dao<MessageDbInfo, Integer> getMsgDao(Context context) {
		Dao<MessageDbInfo, Integer> dao = null;
		try {
			dao = DatabaseHelper.getHelper(context).getMessageDao();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return dao;
	}

	/**
	 * 用于查询聊天记录
	 * 
	 */
	public class ComparatorChatTime implements Comparator<ChatInfo> {
		/**
		 * Ascending by millis: for millis 100 and 200 the result is negative, so the 100 row comes
		 * first.
		 */
		@Override
		public int compare(ChatInfo lhs, ChatInfo rhs) {
			Long s = lhs.getMillis();
			int value = s.compareTo(rhs.getMillis());
			return value;
		}
	}

	/**
	 * 用于查询@我的聊天记录
	 * 
	 */
	public class ComparatorAtChatTime implements Comparator<ChatInfo> {
		/**
		 * Descending by millis, because the operands are swapped: for millis 100 and 200 the
		 * result is positive, so the 200 row comes first.
		 */
		@Override
		public int compare(ChatInfo lhs, ChatInfo rhs) {
			Long s = rhs.getMillis();
			int value = s.compareTo(lhs.getMillis());
			return value;
		}
	}

}
