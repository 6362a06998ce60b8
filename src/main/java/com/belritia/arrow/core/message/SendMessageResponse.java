/*
 * Reply to a one-to-one chat message; its layout and fields come from MessageBaseResponse.
 */
package com.belritia.arrow.core.message;

public class SendMessageResponse extends MessageBaseResponse {
	public SendMessageResponse() {
		super(CommandDefine.SEND_MESSAGE_RESPONSE);
	}
}
