/*
 * Carries one int, the user id, after the response header. toDetailBytes writes it and fromBytes
 * reads it back from serverResponseOffset(), so both sides must treat it as the only body field.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.Collections;

/**
 * The notice that UserId has logged in on another device.
 */
public class LoginWithOtherDeviceResponse extends ArrowResponse {
	private int UserId;

	public LoginWithOtherDeviceResponse() {
		super(CommandDefine.USER_LOGIN_WITH_OTHER_DEVICE_REQUEST);
	}

	public int getUserId() {
		return UserId;
	}

	@Override
	protected byte[] toDetailBytes() {
		return BytesUtils.value2ByteArray(Collections.singletonList(new BytePair(int.class, UserId)));
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// If the base class rejects the header, this returns false before reading, and UserId
		// keeps its previous value.
		if (!super.fromBytes(data)) return false;
		UserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data,
				new BytesUtils.BytesIndexObject(serverResponseOffset()));
		return true;
	}
}
