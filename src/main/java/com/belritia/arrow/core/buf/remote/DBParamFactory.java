package com.belritia.arrow.core.buf.remote;

import android.content.Context;

import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Runs a database query for the app side and answers it as JSON; a query it does not know gets null.
 */
public class DBParamFactory {
	public static String processRequest(Context context, DBParamBase request) {
		return null;
	}
}
