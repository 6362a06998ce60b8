/*
 * Keeps GroupAnswerBaseRequest's layout unchanged, so only the command differs from the invitation
 * answer. Its reply is an AllowOrDisallowUserAddedToGroupResponse carrying this notice's
 * RequestId.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;

/**
 * A manager's answer to UserId's application to join the group, sent to the applicant (TargetId).
 */
public class AllowOrDisallowUserAddedToGroupRequest extends GroupAnswerBaseRequest {
	public AllowOrDisallowUserAddedToGroupRequest() {
		super(CommandDefine.ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_REQUEST);
	}

	@Override
	public AllowOrDisallowUserAddedToGroupResponse createResponse() {
		AllowOrDisallowUserAddedToGroupResponse response = new AllowOrDisallowUserAddedToGroupResponse();
		response.setRequestId(getRequestId());
		return response;
	}
}
