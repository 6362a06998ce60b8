/*
 * Another CustomPushBaseRequest that differs only in the command it passes up.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.CustomPushBaseRequest;

public class CustomMessagePushRequest extends CustomPushBaseRequest {
	public CustomMessagePushRequest() {
		super(CommandDefine.SEND_NOTIFYCATION_REQUEST);
	}
}
