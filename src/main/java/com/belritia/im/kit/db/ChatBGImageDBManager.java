/*
 * Stores one chat background setting per current user and chat partner or group in a local ORMLite
 * table. A single shared instance serves all calls. Saving first looks up the matching row: if one
 * exists it is updated in place, and otherwise a new row is created.
 */
package com.belritia.im.kit.db;

import android.content.Context;

import com.belritia.im.kit.db.bean.ChatBGImageDbInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class ChatBGImageDBManager {
	
	private static ChatBGImageDBManager inst = new ChatBGImageDBManager();
	
	public static ChatBGImageDBManager instance(){
		return inst;
	}
	
	private ChatBGImageDBManager(){
	}
	
	/**
	 * Returns null when the helper throws SQLException.
	 */
	private Dao<ChatBGImageDbInfo, Integer> getDao(Context context){
		Dao<ChatBGImageDbInfo, Integer> dao = null;
		try {
			dao = DBHelper.getHelper(context).getChatBgImageDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
	}
	
	public ChatBGImageDbInfo loadChatBgImage(Context context,int currentUserId,int userId,int groupId){
		ChatBGImageDbInfo chatBgImage = null;
		try {
			Dao<ChatBGImageDbInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatBGImageDbInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatBGImageDbInfo, Integer> where = queryBuilder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			// A groupId of 0 means a one-to-one chat, so the row is matched by userId. Any other
			// value matches by groupId alone and ignores userId.
			if(groupId == 0){
				where.eq("userId", userId);
			}else{
				where.eq("groupId", groupId);
			}
			// Returns the first match, or null when there is no match or the query throws.
			chatBgImage = dao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return chatBgImage;
	}
	
	public int saveChatBgImage(Context context,ChatBGImageDbInfo chatBGImageDbInfo){
		if(chatBGImageDbInfo == null){
			return 0;
		}
		// Rows without a positive current user id are not stored, and 0 is returned.
		if(chatBGImageDbInfo.getCurrentUserId() <= 0){
			return 0;
		}
		int row = 0;
		try {
			Dao<ChatBGImageDbInfo, Integer> dao = getDao(context);
			ChatBGImageDbInfo info = loadChatBgImage(context,chatBGImageDbInfo.getCurrentUserId(), chatBGImageDbInfo.getUserId(),chatBGImageDbInfo.getGroupId());
			if (info != null) {
				info.setCurrentUserId(chatBGImageDbInfo.getCurrentUserId());
				info.setUserId(chatBGImageDbInfo.getUserId());
				info.setGroupId(chatBGImageDbInfo.getGroupId());
				info.setChatBgImagePath(chatBGImageDbInfo.getChatBgImagePath());
				info.setChooiseDefaultBg(chatBGImageDbInfo.isChooiseDefaultBg());
				// The result is the number of rows changed by the update or create, or 0 when an
				// SQLException is caught.
				row = dao.update(info);
			} else {
				row = dao.create(chatBGImageDbInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return row;
	}

}
