package com.belritia.arrow.core.buf.remote;

import com.belritia.arrow.core.buf.remote.param.DBParamBase;

/**
 * Rebuilds a database query from the JSON getDBMessage receives. No query kind is defined yet, so
 * none is recognised.
 */
public class DBParamRequestFactory {
	public static DBParamBase createRequest(String param) {
		return null;
	}
}
