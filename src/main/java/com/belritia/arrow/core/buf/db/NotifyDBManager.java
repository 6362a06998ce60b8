/*
 * Stores notices and counts them by server request id, both through the helper's notice DAO.
 * saveNotify inserts first and only then tells the app side, choosing the friend or the group
 * callback by the notice's type.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.notify.FriendDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.GroupDbNotifyUpdateCallBack;

import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

/**
 * Manages the notice table. A saved notice is reported to the app side as a friend or a group notice
 * change.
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
			// The SQL error comes back as a DBParamException, and the throw skips the callback, so
			// a failed insert notifies nobody.
			throw new DBParamException(e.toString());
		}
		NotifyType type = notifyInfo.getNotifyType();
		// Only these three types count as friend notices; every other type, and a null type, gets
		// the group callback.
		boolean friend = type == NotifyType.ADDFRIEND || type == NotifyType.RESOUTOF_ADDFRIEND
				|| type == NotifyType.DELETE_FRIEND;
		DbCallBackOperater.sendDbCallBack(friend ? new FriendDbNotifyUpdateCallBack()
				: new GroupDbNotifyUpdateCallBack());
	}

	/**
	 * How many notices with this server request id are stored (0 when the lookup fails).
	 */
	public long countOfServerMessageRequestId(Context context, long requestId) {
		try {
			// SelectArg binds the id as a query parameter, and the column name must match
			// NotifyInfo's field name. A result of 0 cannot tell a failed lookup from no matching
			// notice.
			return DatabaseHelper.getHelper(context).getNotifyDao().queryBuilder().setCountOf(true).where()
					.eq("serverMessageRequestId", new SelectArg(requestId)).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
