/*
 * Fixes the reply command for a friend request; the body is NotifyBaseResponse's RequestId and
 * Result.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;

public class AddFriendsResponse extends NotifyBaseResponse {
	public AddFriendsResponse() {
		super(CommandDefine.ADD_FRIENDS_RESPONSE);
	}
}
