/*
 * Wraps a LoginResult as a single int after the response header. toDetailBytes writes
 * Result.getValue(), and fromBytes maps the int back through LoginResult.valueOf.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.Collections;

/**
 * The login's result, sent as its LoginResult code. The server sends it again with
 * LOGIN_OUT_WITH_OTHER_DEVICE when the same user logs in elsewhere.
 */
public class SecondLoginResponse extends ArrowResponse {
	/**
	 * Until a result is passed in or a body is parsed, the response reports SERVER_ERROR.
	 */
	private LoginResult Result = LoginResult.SERVER_ERROR;

	public SecondLoginResponse() {
		super(CommandDefine.SECOND_LOGIN_RESPONSE);
	}

	public SecondLoginResponse(LoginResult result) {
		this();
		Result = result;
	}

	public LoginResult getResult() {
		return Result;
	}

	@Override
	protected byte[] toDetailBytes() {
		return BytesUtils.value2ByteArray(Collections.singletonList(new BytePair(int.class, Result.getValue())));
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If the base class rejects the header, this returns false and Result keeps its previous
		// value.
		if (!super.fromBytes(data)) return false;
		Result = LoginResult.valueOf((Integer) BytesUtils.byteArray2Value(Integer.class, data,
				new BytesUtils.BytesIndexObject(serverResponseOffset())));
		return true;
	}
}
