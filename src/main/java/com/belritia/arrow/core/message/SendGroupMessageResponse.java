/*
 * Reply to a group chat message; its layout and fields come from MessageBaseResponse.
 */
package com.belritia.arrow.core.message;

public class SendGroupMessageResponse extends MessageBaseResponse {
	public SendGroupMessageResponse() {
		super(CommandDefine.SEND_GROUP_MESSAGE_RESPONSE);
	}
}
