/*
 * Builds a client custom-message request, gives it a new id, and passes its Gson JSON, with the
 * logged-in app id, to the bound service.
 */
package com.belritia.arrow.core.client;

import android.content.Context;
import android.os.RemoteException;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.IArrowIMService;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.ClientSendCustomMessageRequest;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.google.gson.Gson;

/**
 * The app side's sending, through the ArrowService the caller bound (ArrowIMSdk.setService).
 */
public class MessageOperator {

	/**
	 * Sends data to desId as a custom message of the app-level customServerId and command. Returns the
	 * message's id, or 0 when the service could not send it (no connection).
	 */
	public static long SendClientCustomMessage(Context context, int sourceId, int desId, short customServerId,
			short command, byte[] data) throws ServiceNotBindException {
		ClientSendCustomMessageRequest request = new ClientSendCustomMessageRequest();
		// The id is set before sending because it is part of the JSON and is also the value
		// returned on success.
		request.setMessageId(MessageIdCreator.instance().createId());
		request.setSourceId(sourceId);
		request.setTargetId(desId);
		request.setCustomServerId(customServerId);
		request.setCustomCommand(command);
		request.setData(data);
		IArrowIMService service = ArrowIMSdk.instance().getService();
		try {
			// The app id comes from the stored login, so it is 0 when nobody is logged in.
			boolean sent = service.sendMessage(new ArrowIMConfig(context).getAppId(), new Gson().toJson(request));
			return sent ? request.getMessageId() : 0;
		} catch (RemoteException e) {
			// A failed remote call is reported to the caller as an unbound service.
			throw new ServiceNotBindException(e.toString());
		}
	}
}
