/*
 * Turns callback JSON back into a shared callback instance by matching its callBack field against
 * the simple class names of a fixed list; no match gives null.
 */
package com.belritia.arrow.core.buf.db.callback;

import android.content.Context;

import com.belritia.arrow.core.buf.db.callback.notify.FriendDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.GroupDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.ChatDbUpdateCallBcak;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbReadStatusUpdateCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Rebuilds a DB callback from its JSON; any other text (a message's JSON, for one) gives null.
 */
public class DbCallBackFactory {
	/**
	 * One shared instance per kind; getCallBack hands back these objects rather than new ones,
	 * which works because the subclasses shown carry nothing but the inherited name. A new
	 * callback kind must be added here, or it will never be matched.
	 */
	private static final DbCallBackBase[] CALLBACKS = { new SessionDbCreateOrUpdateCallBack(),
			new SessionDbReadStatusUpdateCallBack(), new SessionDbDeleteCallBack(), new ChatDbUpdateCallBcak(),
			new GroupDbNotifyUpdateCallBack(), new FriendDbNotifyUpdateCallBack(), new NotifyDbDeleteCallBack() };

	public static DbCallBackBase getCallBack(Context context, String json) {
		try {
			JsonElement element = JsonParser.parseString(json);
			// A JSON array or primitive, or an object without callBack, leaves name null, so the
			// loop matches nothing and the method returns null.
			JsonElement name = element.isJsonObject() ? element.getAsJsonObject().get("callBack") : null;
			for (DbCallBackBase callBack : CALLBACKS) {
				// For example, {"callBack":"SessionDbDeleteCallBack"} returns the
				// SessionDbDeleteCallBack instance; the names must match exactly, case included.
				if (name != null && callBack.getClass().getSimpleName().equals(name.getAsString())) {
					return callBack;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
