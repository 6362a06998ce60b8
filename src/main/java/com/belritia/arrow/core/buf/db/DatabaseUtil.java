/*
 * Rebuilds a table from its bean's current fields while keeping its rows. The live columns are
 * read, the table is renamed aside and ORMLite creates it afresh. The rows are then copied back
 * through the columns both versions share, and the old copy is dropped.
 */
package com.belritia.arrow.core.buf.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Carries a table over to its bean's current columns when the database is upgraded.
 */
public class DatabaseUtil {
	public enum OPERATION_TYPE {
		/**
		 * The bean has columns the table lacks: the table is rebuilt and the rows keep their
		 * columns.
		 */
		ADD
	}

	public static void upgradeTable(SQLiteDatabase db, ConnectionSource cs, Class<?> clazz, OPERATION_TYPE type)
			throws SQLException {
		DatabaseTable annotation = clazz.getAnnotation(DatabaseTable.class);
		String table = annotation == null || annotation.tableName().isEmpty() ? clazz.getSimpleName().toLowerCase()
				: annotation.tableName();
		String temp = table + "_temp";
		// Read before the rename, since afterwards the table name points at the new, empty table.
		List<String> oldColumns = columns(db, table);
		db.execSQL("ALTER TABLE " + table + " RENAME TO " + temp);
		TableUtils.createTable(cs, clazz);
		// Copied into an ArrayList because columns returns a fixed-size list, and retainAll on
		// that list throws as soon as it must remove an element.
		List<String> kept = new ArrayList<String>(columns(db, table));
		kept.retainAll(oldColumns);
		// List.toString joins with ", ". For new [id, content, millis] against old [id, content]
		// this gives "id, content", and millis takes its column default in the copied rows.
		String names = kept.toString().replace("[", "").replace("]", "");
		db.execSQL("INSERT INTO " + table + " (" + names + ") SELECT " + names + " FROM " + temp);
		db.execSQL("DROP TABLE " + temp);
	}

	private static List<String> columns(SQLiteDatabase db, String table) {
		// LIMIT 0 fetches no rows, but the cursor still carries the column names.
		Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		try {
			return Arrays.asList(cursor.getColumnNames());
		} finally {
			cursor.close();
		}
	}
}
