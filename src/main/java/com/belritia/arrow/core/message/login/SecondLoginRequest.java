/*
 * Holds a login's credentials and converts them to and from bytes. toDetailBytes writes the three
 * fields and fromBytes reads them in the same order through one advancing index. createResponse
 * tells the caller to expect a SecondLoginResponse for it.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The login ArrowConnection sends first on every connection. Wire order: UserId, AppId, Password.
 */
public class SecondLoginRequest extends ArrowRequest {
	private int UserId;
	private short AppId;
	private String Password;

	public SecondLoginRequest() {
		super(CommandDefine.SECOND_LOGIN_REQUEST);
	}

	public SecondLoginRequest(int userId, short appId, String password) {
		this();
		UserId = userId;
		AppId = appId;
		Password = password;
	}

	public int getUserId() {
		return UserId;
	}

	public String getPassword() {
		return Password;
	}

	@Override
	public SecondLoginResponse createResponse() {
		return new SecondLoginResponse();
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(int.class, UserId));
		list.add(new BytePair(short.class, AppId));
		// Password is written last, so the encoded length of the string never moves the int and
		// short that come before it.
		list.add(new BytePair(String.class, Password));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		// One index object is shared by the three reads, and each read moves it past its own
		// field. Reordering these lines would read the wrong bytes.
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		UserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		AppId = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		Password = (String) BytesUtils.byteArray2Value(String.class, data, idx);
		return true;
	}
}
