/*
 * Each instance stores its runtime simple class name, which Gson writes out as the JSON tag used
 * for matching.
 */
package com.belritia.arrow.core.buf.db.callback;

/**
 * A database change the service reports to the app side. Its JSON carries the callback's class name
 * under "callBack", by which DbCallBackFactory rebuilds it.
 */
public abstract class DbCallBackBase {
	private final String callBack = getClass().getSimpleName();
}
