/*
 * Opens one SQLite database per app id and user id through ORMLite and creates its seven tables on
 * first open. When the version rises, it alters the session table and then reruns the same
 * creation step. Callers share one helper through getHelper, which obtains it from
 * OpenHelperManager and keeps it in a static field. The per-table getters hand out DAOs cached on
 * that helper. release() drops both the DAOs and the helper, and only after it does the next
 * getHelper build a database name from the current config.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.message.MessageDbInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	
	/**
	 * Raising this number makes the platform call onUpgrade the next time a database created with
	 * a lower number is opened.
	 */
	private static final int    DATABASE_VERSION	= 173;				// 数据库版本
	private static final String DATABASE_NAME_DB	= ".db";						// 数据库名后缀
	private final static String DATABASE_NAME		= "arrowim";
	private static final String JISHOU_APPID="520";
    private static DatabaseHelper databaseHelper = null;

	/**
	 * Written only by setAppID and read only by the log lines in release and close.
	 */
	private static String appID = "";
	/**
	 * Each DAO field starts null, is filled by its getter on first use and is cleared by release,
	 * so a later helper hands out its own DAOs.
	 */
	private Dao<ChatInfo, Integer> chatDao = null;								// 用于操作 聊天信息表
	private Dao<SessionInfo, Integer> sessionDao = null;								// 用于操作  聊天列表
	private Dao<NotifyInfo, Integer> notifyDao = null;
	private Dao<UserDbInfo, Integer> userDbInfoDao = null;
	private Dao<GroupDbInfo, Integer> groupDbInfoDao = null;
	private Dao<MessageDbInfo, Integer> messageDbInfoDao = null;
	private Dao<GroupUserRelationDbInfo, Integer> relationDao = null;
	
	public DatabaseHelper(Context context)
	{
		
		// The name is "arrowim" plus the app id (left out when it is 0 or 530), then "-", the user
		// id and ".db". For example, app id 12 with user 7 gives "arrowim12-7.db", and app id 530
		// with user 7 gives "arrowim-7.db", so each user gets a separate file.
		super(context, new StringBuilder(DATABASE_NAME).append((new ArrowIMConfig(context).getAppId() == 0 ||new ArrowIMConfig(context).getAppId() == 530)?"": new ArrowIMConfig(context).getAppId() ).append("-").append(new ArrowIMConfig(context).getUserId()).append(DATABASE_NAME_DB).toString(), null, DATABASE_VERSION);
			Log.e("112",new StringBuilder(new ArrowIMConfig(context).getAppId() + "").append("DatabaseHelper").toString());
			Log.e("112",new StringBuilder(new ArrowIMConfig(context).getUserId() + "").append("DatabaseHelper").toString());
	}

	/**
	 * Tables are created in this order; one that exists already (onUpgrade calls this) is kept. The
	 * first SQLException skips the tables after it and is only logged, so the caller never sees it.
	 */
	@Override public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, ChatInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, SessionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, NotifyInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, UserDbInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupDbInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, MessageDbInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupUserRelationDbInfo.class);
		}
		catch (SQLException e)
		{
			ArrowImLog.e(DatabaseHelper.class.getName(), "Unable to create datbases" + e);
		}
	}

	@Override public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int old, int curVer)
	{
		try
		{
			// The session table is adjusted first, and then onCreate adds any table that is still
			// missing. old and curVer appear only in the log message, so the same steps run for
			// every version jump, and any exception is logged rather than thrown.
			DatabaseUtil.upgradeTable(db, cs, SessionInfo.class, DatabaseUtil.OPERATION_TYPE.ADD);

		    // 创建表
		    onCreate(db, cs);
		}
		catch (Exception e)
		{
			ArrowImLog.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + old + " to new " + curVer + e);
		}
	}
	
	/**
	 * Same lazy pattern in all seven getters: ORMLite's getDao runs once per helper and its result
	 * is reused until release clears it.
	 */
	public Dao<ChatInfo, Integer> getChatDao() throws SQLException
	{
		if (chatDao == null)
		{
			chatDao = getDao(ChatInfo.class);
		}
		return chatDao;
	}
	
	public Dao<SessionInfo, Integer> getSessionDao() throws SQLException
	{
		if (sessionDao == null)
		{
			sessionDao = getDao(SessionInfo.class);
		}
		return sessionDao;
	}
	
	public Dao<NotifyInfo, Integer> getNotifyDao() throws SQLException
	{
		if (notifyDao == null)
		{
			notifyDao = getDao(NotifyInfo.class);
		}
		return notifyDao;
	}
	public Dao<UserDbInfo, Integer> getUserDbInfoDao() throws SQLException
	{
		if (userDbInfoDao == null)
		{
			userDbInfoDao = getDao(UserDbInfo.class);
		}
		return userDbInfoDao;
	}
	public Dao<GroupDbInfo, Integer> getGroupDbInfoDao() throws SQLException
	{
		if (groupDbInfoDao == null)
		{
			groupDbInfoDao = getDao(GroupDbInfo.class);
		}
		return groupDbInfoDao;
	}
	

	public Dao<MessageDbInfo, Integer> getMessageDao() throws SQLException
	{
		if (messageDbInfoDao == null)
		{
			messageDbInfoDao = getDao(MessageDbInfo.class);
		}
		return messageDbInfoDao;
	}
	public Dao<GroupUserRelationDbInfo, Integer> getRelationDao() throws SQLException
	{
		if (relationDao == null)
		{
			relationDao = getDao(GroupUserRelationDbInfo.class);
		}
		return relationDao;
	}
	/**
	 * Synchronized so that concurrent first calls create only one helper. The helper is kept until
	 * release, so a user or app id change in the config does not change the opened file until
	 * release is called.
	 */
	public static synchronized  DatabaseHelper getHelper(Context context)
	{
		if (databaseHelper == null)
		{
			databaseHelper =OpenHelperManager.getHelper(context, DatabaseHelper.class);
			Log.e("112",new StringBuilder(new ArrowIMConfig(context).getAppId() + "").append("databaseHelper == null").toString());
		}
		return databaseHelper;
	}
	/**
	 * Clears the cached DAOs, hands the helper back to OpenHelperManager and empties the static
	 * field, in that order. The next getHelper call then obtains a new helper whose name is built
	 * from the current config.
	 */
	public void release()
	{
		chatDao = null;
		sessionDao = null;
		notifyDao = null;
		userDbInfoDao = null;
		groupDbInfoDao= null;
		messageDbInfoDao = null;
		relationDao = null;
		Log.e("112",new StringBuilder(String.valueOf(appID)).append("databaseHelper释放release").toString());
		OpenHelperManager.releaseHelper();
	    databaseHelper = null;
	     System.gc();
	}
	@Override
	public void close() {
		Log.e("112",new StringBuilder(String.valueOf(appID)).append("databaseHelper释放").toString());
		Log.e("112",new StringBuilder(String.valueOf(appID)).append("databaseHelper释放2").toString());
		super.close();
		Log.e("112",new StringBuilder(String.valueOf(appID)).append("databaseHelper释放3").toString());
	}

	/**
	 * 设置AppID
	 * @param appID
	 */
	public static void setAppID(String appID) {
		// A value equal to JISHOU_APPID is ignored, leaving the previous appID in place.
		if(!JISHOU_APPID.equals(appID)){
			DatabaseHelper.appID = appID;
		}

	}


}
