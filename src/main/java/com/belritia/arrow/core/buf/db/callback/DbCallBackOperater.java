/*
 * Serializes a callback with Gson and broadcasts it through the running ArrowService; when there
 * is no instance, the callback is dropped silently.
 */
package com.belritia.arrow.core.buf.db.callback;

import com.belritia.arrow.core.ArrowService;
import com.google.gson.Gson;

/**
 * Sends a DB callback to the app side, as the running ArrowService's "dbCallBack" broadcast.
 */
public class DbCallBackOperater {
	public static void sendDbCallBack(DbCallBackBase callBack) {
		ArrowService service = ArrowService.instance();
		if (service != null) {
			service.sendCallBackBroadcast("dbCallBack", new Gson().toJson(callBack));
		}
	}
}
