/*
 * Fixes the reply command for an answer to a group invitation; its body is the shared RequestId
 * and Result.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;

public class AllowOrDisallowInvitedToGroupResponse extends NotifyBaseResponse {
	public AllowOrDisallowInvitedToGroupResponse() {
		super(CommandDefine.ALLOW_OR_DISALLOW_INVITED_TO_GROUP_RESPONSE);
	}
}
