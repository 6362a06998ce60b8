/*
 * Adds no fields to the notice layout and only fixes the command. Its reply is an
 * AddFriendsResponse carrying this notice's RequestId, in place of the base AckResponse.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;

/**
 * SourceId asks TargetId to be friends; the content is the asker's note.
 */
public class AddFriendsRequest extends NotifyBaseRequest {
	public AddFriendsRequest() {
		super(CommandDefine.ADD_FRIENDS_REQUEST);
	}

	@Override
	public AddFriendsResponse createResponse() {
		AddFriendsResponse response = new AddFriendsResponse();
		response.setRequestId(getRequestId());
		return response;
	}
}
