/*
 * Sets only its command; body, parsing and answer all come from CustomPushBaseRequest.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.CustomPushBaseRequest;

public class CustomGroupPushMessageRequest extends CustomPushBaseRequest {
	public CustomGroupPushMessageRequest() {
		super(CommandDefine.SEND_GROUP_NOTIFYCATION_REQUEST);
	}
}
