/*
 * Fixes the reply command for an answer to a friend request; its body is the shared RequestId and
 * Result.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;

public class ResultOfAddFriendsResponse extends NotifyBaseResponse {
	public ResultOfAddFriendsResponse() {
		super(CommandDefine.RESULT_OF_ADD_FRIEND_RESPONSE);
	}
}
