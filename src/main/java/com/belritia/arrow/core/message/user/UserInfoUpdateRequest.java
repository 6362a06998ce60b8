/*
 * Puts the base class's sourceName and sourceIcon on the wire for this one command. noticePairs
 * appends them after the common fields, and readNotice stores the parsed strings through the
 * setters. The reply is the base AckResponse under the next command.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * SourceId changed their name or icon; the new values (empty when unchanged) follow the notice fields.
 */
public class UserInfoUpdateRequest extends NotifyBaseRequest {
	public UserInfoUpdateRequest() {
		super(CommandDefine.MODIFY_USER_INFO_REQUEST);
	}

	@Override
	protected List<BytePair> noticePairs() {
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(String.class, getSourceName()));
		list.add(new BytePair(String.class, getSourceIcon()));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		// Name is read before icon, matching the order in which noticePairs writes them.
		setSourceName((String) BytesUtils.byteArray2Value(String.class, data, idx));
		setSourceIcon((String) BytesUtils.byteArray2Value(String.class, data, idx));
		return idx;
	}
}
