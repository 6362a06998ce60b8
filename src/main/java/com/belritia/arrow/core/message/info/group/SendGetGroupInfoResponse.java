/*
 * Carries the groups answered to a group information query, delegating both encoding and decoding
 * to the GroupInfo helpers so that this response and ReceiveGroupInfoRequest share one layout.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups asked for, in ReceiveGroupInfoRequest's group list layout.
 */
public class SendGetGroupInfoResponse extends ArrowResponse {
	private List<ReceiveGroupInfoRequest.GroupInfo> GroupList = new ArrayList<ReceiveGroupInfoRequest.GroupInfo>();

	public SendGetGroupInfoResponse() {
		super(CommandDefine.GET_GROUP_INFO_RESPOSNE);
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		ReceiveGroupInfoRequest.GroupInfo.addPairs(list, GroupList);
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		// No requestId precedes the list here: the cursor starts right after the response header,
		// which is where ReceiveGroupInfoRequest has its requestId.
		GroupList = ReceiveGroupInfoRequest.GroupInfo.read(data, new BytesUtils.BytesIndexObject(serverResponseOffset()));
		return true;
	}
}
