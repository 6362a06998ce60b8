/*
 * Keeps the push records received by each current user in a local ORMLite table, looked up by
 * request id. A single shared instance offers paged and full queries, save and delete. Save and
 * delete both start by finding the row with the given request id, so that id serves as the match
 * key even though the DAO's id type is Integer. SQL errors are printed and become an empty list,
 * null, or a row count of 0.
 */
package com.belritia.im.kit.managers;

import android.content.Context;

import com.belritia.im.kit.db.DBHelper;
import com.belritia.im.kit.db.bean.ReceivePushDBInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReceivePushDBManager {
	
	/**
	 * Page size for the paged query.
	 */
	private static final int MAX_ROW = 10;
	private static ReceivePushDBManager inst = new ReceivePushDBManager();
	
	public static ReceivePushDBManager instance(){
		return inst;
	}
	
	private Dao<ReceivePushDBInfo, Integer> getDao(Context context){
		Dao<ReceivePushDBInfo, Integer> dao = null;
		try {
			dao = DBHelper.getHelper(context).getReceivePushDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
	}
	
	public List<ReceivePushDBInfo> queryAllReceivePush(Context context,int currentUserId,int page){
		List<ReceivePushDBInfo> infoList = new ArrayList<ReceivePushDBInfo>();
		Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
		QueryBuilder<ReceivePushDBInfo, Integer> queryBuilder = dao.queryBuilder();
		Where<ReceivePushDBInfo, Integer> where = queryBuilder.where();
		try {
			where.eq("currentUserId",currentUserId);
			// The limit grows with the page number and no offset is set, so each page also returns
			// all earlier rows: page 1 gives up to 10 rows, page 3 up to 30.
			queryBuilder.limit(page*MAX_ROW);
			infoList.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	/**
	 * Returns every row for the user, with no limit.
	 */
	public List<ReceivePushDBInfo> queryAllReceivePush(Context context,int currentUserId){
		List<ReceivePushDBInfo> infoList = new ArrayList<ReceivePushDBInfo>();
		Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
		QueryBuilder<ReceivePushDBInfo, Integer> queryBuilder = dao.queryBuilder();
		Where<ReceivePushDBInfo, Integer> where = queryBuilder.where();
		try {
			where.eq("currentUserId",currentUserId);
			infoList.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	public ReceivePushDBInfo queryReceivePush(Context context,long requestId){
		ReceivePushDBInfo info = null;
		try {
			Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
			QueryBuilder<ReceivePushDBInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ReceivePushDBInfo, Integer> where = queryBuilder.where();
			where.eq("requestId", requestId);
			// Returns the first row with this request id, or null.
			info = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 根据当前用户id删除所有接收的推送消息
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public int dropAllReceivePush(Context context,int currentUserId){
		// Deletes every row found for the user in one batch; the count is the number of rows
		// removed, 0 when there were none.
		List<ReceivePushDBInfo> infoList = new ArrayList<ReceivePushDBInfo>();
		infoList.addAll(queryAllReceivePush(context, currentUserId));
		Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
		int row = 0;
		try {
			row = dao.delete(infoList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return row;
	}
	
	public int deleteReceivePush(Context context,long requestId){
		ReceivePushDBInfo info = queryReceivePush(context, requestId);
		int row = 0;
		if(info == null){
			return 0;
		}
		// A row whose current user id is not positive is left in place, and 0 is returned.
		if(info.getCurrentUserId() <= 0){
			return 0;
		}
		try {
			Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
			info = queryReceivePush(context,info.getRequestId());
			if (info != null) {
				row = dao.delete(info);
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return row;
	}
	
	public int saveReceivePush(Context context,ReceivePushDBInfo rpInfo){
		if(rpInfo == null){
			return 0;
		}
		if(rpInfo.getCurrentUserId() <= 0){
			return 0;
		}
		int row = 0;
		try {
			Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
			ReceivePushDBInfo info = queryReceivePush(context,rpInfo.getRequestId());
			// When the request id already exists, only the current user id is copied onto the
			// stored row; the other fields of rpInfo are not written.
			if (info != null) {
				info.setCurrentUserId(rpInfo.getCurrentUserId());
				row = dao.update(info);
			} else {
				row = dao.create(rpInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return row;
	}

}
