/*
 * Callbacks for four custom-message paths: the response to this client's own send, a message the
 * server sends to the client, a push to this user and a push to a group. Each callback receives
 * its parsed message object.
 */
package com.belritia.arrow.core;

import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;

public interface ArrowIMCustomMessageListener {
	void onReceiveClientSendCustomMessage(ClientSendCustomMessageResponse response);

	void onReceiveServerSendClientCustomMessage(ServerSendCustomMessageRequest request);

	void onReceiveCustomPushMessage(CustomMessagePushRequest request);

	void onReceiveCustomGroupPushMessage(CustomGroupPushMessageRequest request);
}
