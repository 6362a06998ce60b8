/*
 * Carries a password-change notice: a request id, a device type, a timestamp and the new password.
 * toDetailBytes writes these four fields in a fixed order. fromBytes reads them back in that same
 * order, starting at the offset given by serverResponseOffset. createResponse builds the matching
 * reply and copies the request id into it, so a reply can be paired with its request.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdatePasswordNotifyRequest extends ArrowRequest{
	private long RequestId;
	private int DeviceType;
	private long DateTime;
	private String NewPassword;
	
	/**
	 * @return the requestId
	 */
	public long getRequestId() {
		return RequestId;
	}
	
	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(long requestId) {
		this.RequestId = requestId;
	}
	
	/**
	 * @return the deviceType
	 */
	public int getDeviceType() {
		return DeviceType;
	}
	
	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(int deviceType) {
		this.DeviceType = deviceType;
	}
	
	/**
	 * @return the dateTime
	 */
	public long getDateTime() {
		return DateTime;
	}
	
	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(long dateTime) {
		this.DateTime = dateTime;
	}
	
	/**
	 * @return the newPassword
	 */
	public String getNewPassword() {
		return NewPassword;
	}
	
	/**
	 * @param newPassword the newPassword to set
	 */
	public void setNewPassword(String newPassword) {
		this.NewPassword = newPassword;
	}
	
	public UpdatePasswordNotifyRequest() {
		// The command code passed to the base class marks the bytes as this message type.
		super(CommandDefine.MODIFY_PASSWORD_NOTIFY_REQUEST);
	}

	@Override
	protected byte[] toDetailBytes() {
		// The order long, int, long, String must match the reads in fromBytes. Reordering or
		// adding a field on only one side misaligns every later field.
		List<BytePair> pairList = new ArrayList<BytePair>();
		pairList.add(new BytePair(long.class, RequestId));
		pairList.add(new BytePair(int.class, DeviceType));
		pairList.add(new BytePair(long.class, DateTime));
		pairList.add(new BytePair(String.class, NewPassword));
		return BytesUtils.value2ByteArray(pairList);
	}

	@Override
	public ArrowResponse createResponse() {
		UpdatePasswordNotifyResponse updatePasswordNotifyResponse = new UpdatePasswordNotifyResponse();
		// Only the request id is carried into the reply. Device type, time and password stay with
		// the request.
		updatePasswordNotifyResponse.setRequestId(RequestId);
		return updatePasswordNotifyResponse;
	}


	@Override
	public boolean fromBytes(byte[] bytes) {
		// Parsing skips the leading bytes up to serverResponseOffset, so the fields start after
		// that point in the array.
		int startIndex = this.serverResponseOffset();
		// One cursor object is passed to every read, so each field is taken from where the
		// previous one ended.
		BytesUtils.BytesIndexObject bytesObject = new BytesUtils.BytesIndexObject(startIndex);
		RequestId = (Long) BytesUtils.byteArray2Value(Long.class, bytes, bytesObject);
		DeviceType = (Integer) BytesUtils.byteArray2Value(Integer.class, bytes, bytesObject);
		DateTime = (Long) BytesUtils.byteArray2Value(Long.class, bytes, bytesObject);
		NewPassword = (String) BytesUtils.byteArray2Value(String.class, bytes, bytesObject);
		// Returns true whenever the four reads finish without throwing. The result does not depend
		// on the field values.
		return true;
	}
}
