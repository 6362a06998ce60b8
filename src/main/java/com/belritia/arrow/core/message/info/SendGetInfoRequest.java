/*
 * One message class serves several queries: the command passed to the constructor selects which
 * one, and the body after requestId is only the id list.
 */
package com.belritia.arrow.core.message.info;

import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * Asks the server for one part of the user's information, the part its command names (friend ids,
 * friend details, group ids, group details, group information), for the ids given, if any. The server
 * answers with the matching information push.
 */
public class SendGetInfoRequest extends InfoBaseRequest {
	private List<Integer> IdList;

	public SendGetInfoRequest(short command) {
		super(command);
	}

	public SendGetInfoRequest(short command, List<Integer> idList) {
		super(command);
		IdList = idList;
	}

	public List<Integer> getIdList() {
		return IdList;
	}

	@Override
	protected void addPairs(List<BytePair> list) {
		// The list is written through addIntList and read back by readIntList, so both directions
		// share that utility's list layout.
		BytesUtils.addIntList(list, IdList);
	}

	@Override
	protected void read(byte[] data, BytesUtils.BytesIndexObject idx) {
		IdList = BytesUtils.readIntList(data, idx);
	}
}
