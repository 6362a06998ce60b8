/*
 * Builds the user detail query: the caller sets the id list, and toDetailBytes writes it after
 * requestId as an int list.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.info.InfoBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * Asks for the name and icon of these users; the server answers with a SendGetUserInfoResponse.
 */
public class SendGetUserInfoRequest extends InfoBaseRequest {
	private List<Integer> UserIdList;

	public SendGetUserInfoRequest() {
		super(CommandDefine.GET_USER_INFO_REQUEST);
	}

	public void setUserIdList(List<Integer> userIdList) {
		UserIdList = userIdList;
	}

	/**
	 * Overrides the base acknowledgement, so the answer to this request is parsed as the detailed
	 * user list rather than as a bare ack.
	 */
	@Override
	public SendGetUserInfoResponse createResponse() {
		return new SendGetUserInfoResponse();
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		BytesUtils.addIntList(list, UserIdList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		UserIdList = BytesUtils.readIntList(data, idx);
	}
}
