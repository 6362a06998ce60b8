package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;

import java.sql.SQLException;

/**
 * Manages the notice table.
 */
public class NotifyDBManager {
	private static final NotifyDBManager inst = new NotifyDBManager();

	public static NotifyDBManager instance() {
		return inst;
	}

	public void saveNotify(Context context, NotifyInfo notifyInfo) throws DBParamException {
		try {
			DatabaseHelper.getHelper(context).getNotifyDao().create(notifyInfo);
		} catch (SQLException e) {
			throw new DBParamException(e.toString());
		}
	}

	/**
	 * How many notices with this server request id are stored (0 when the lookup fails).
	 */
	public long countOfServerMessageRequestId(Context context, long requestId) {
		try {
			return DatabaseHelper.getHelper(context).getNotifyDao().queryBuilder().setCountOf(true).where()
					.eq("serverMessageRequestId", requestId).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
