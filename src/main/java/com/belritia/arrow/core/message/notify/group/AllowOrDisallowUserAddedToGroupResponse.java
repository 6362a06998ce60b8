/*
 * Fixes the reply command for a manager's answer to a join application; the body is RequestId,
 * then Result.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;

public class AllowOrDisallowUserAddedToGroupResponse extends NotifyBaseResponse {
	public AllowOrDisallowUserAddedToGroupResponse() {
		super(CommandDefine.ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_RESPONSE);
	}
}
