/*
 * Opens one SQLite database through ORMLite for the whole process and hands out cached DAOs for
 * its two tables; callers go through getHelper, since the constructor is private.
 */
package com.belritia.im.kit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belritia.im.kit.db.bean.ChatBGImageDbInfo;
import com.belritia.im.kit.db.bean.ReceivePushDBInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The IM kit's own database (chat backgrounds, received pushes), one helper per process.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "arrowim_kit.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The one shared instance, made lazily; getHelper is synchronized so two threads cannot both
	 * create it.
	 */
	private static DBHelper helper;

	private Dao<ChatBGImageDbInfo, Integer> chatBgImageDao;
	private Dao<ReceivePushDBInfo, Integer> receivePushDao;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DBHelper getHelper(Context context) {
		if (helper == null) {
			// The application context is kept instead of the caller's, so the helper does not hold
			// an activity alive.
			helper = new DBHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Runs once, when the database file is first made; an SQLException is rethrown
			// unchecked so a half-made schema fails at once.
			TableUtils.createTable(connectionSource, ChatBGImageDbInfo.class);
			TableUtils.createTable(connectionSource, ReceivePushDBInfo.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public Dao<ChatBGImageDbInfo, Integer> getChatBgImageDao() throws SQLException {
		// Each DAO is created on first request and reused afterwards.
		if (chatBgImageDao == null) {
			chatBgImageDao = getDao(ChatBGImageDbInfo.class);
		}
		return chatBgImageDao;
	}

	public Dao<ReceivePushDBInfo, Integer> getReceivePushDao() throws SQLException {
		if (receivePushDao == null) {
			receivePushDao = getDao(ReceivePushDBInfo.class);
		}
		return receivePushDao;
	}
}
