/*
 * Converts the logout request between its three short fields and the wire body after the base
 * header, and pairs it with LogOutResponse as its answer. The fields must be set before encoding;
 * unset fields keep the Java default of 0.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the connection's user out. Wire order: AppId, SubAppId, DeviceType.
 */
public class LogOutRequest extends ArrowRequest {
	private short AppId;
	private short SubAppId;
	private short DeviceType;

	public LogOutRequest() {
		super(CommandDefine.LOG_OUT_REQUEST);
	}

	public void setAppId(short appId) {
		AppId = appId;
	}

	public void setSubAppId(short subAppId) {
		SubAppId = subAppId;
	}

	public void setDeviceType(short deviceType) {
		DeviceType = deviceType;
	}

	@Override
	public LogOutResponse createResponse() {
		// Returns a LogOutResponse rather than an ack, so the reply to this command is parsed with
		// that class.
		return new LogOutResponse();
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(short.class, AppId));
		list.add(new BytePair(short.class, SubAppId));
		list.add(new BytePair(short.class, DeviceType));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(serverResponseOffset());
		// All three values are shorts, read in the order toDetailBytes wrote them.
		AppId = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		SubAppId = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		DeviceType = (Short) BytesUtils.byteArray2Value(Short.class, data, idx);
		return true;
	}
}
