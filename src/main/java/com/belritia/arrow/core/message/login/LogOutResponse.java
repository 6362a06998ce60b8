/*
 * Builds the reply to a logout with an empty body, so its frame holds only what ArrowResponse
 * writes for LOG_OUT_RESPONSE.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;

/**
 * The server's answer to a LogOutRequest; it has no body.
 */
public class LogOutResponse extends ArrowResponse {
	public LogOutResponse() {
		super(CommandDefine.LOG_OUT_RESPONSE);
	}

	@Override
	protected byte[] toDetailBytes() {
		return new byte[0];
	}
}
