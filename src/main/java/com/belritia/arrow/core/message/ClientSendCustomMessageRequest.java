/*
 * Reuses the server custom message's fields and wire layout under the client command, and answers
 * with a response carrying the same message id.
 */
package com.belritia.arrow.core.message;

/**
 * A custom message this client sends (MessageOperator.SendClientCustomMessage): the same body as the
 * server's custom message, under the client's command. The server answers with a
 * ClientSendCustomMessageResponse.
 */
public class ClientSendCustomMessageRequest extends ServerSendCustomMessageRequest {
	public ClientSendCustomMessageRequest() {
		super(CommandDefine.SEND_CUSTOM_CLIENT_MESSAGE_REQUEST);
	}

	@Override
	public ClientSendCustomMessageResponse createResponse() {
		ClientSendCustomMessageResponse response = new ClientSendCustomMessageResponse();
		response.setMessageId(getMessageId());
		return response;
	}
}
