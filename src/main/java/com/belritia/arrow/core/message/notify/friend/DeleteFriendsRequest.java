/*
 * Uses the base notice layout, and is acknowledged by the base AckResponse under the next command,
 * because it overrides neither.
 */
package com.belritia.arrow.core.message.notify.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;

/**
 * SourceId ended the friendship with TargetId.
 */
public class DeleteFriendsRequest extends NotifyBaseRequest {
	public DeleteFriendsRequest() {
		super(CommandDefine.DELETE_FRIENDS_REQUEST);
	}
}
