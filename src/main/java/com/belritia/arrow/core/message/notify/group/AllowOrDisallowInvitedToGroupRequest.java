/*
 * Keeps GroupAnswerBaseRequest's layout unchanged. Its reply is an
 * AllowOrDisallowInvitedToGroupResponse bound to this RequestId.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;

/**
 * UserId's answer to ManagerId's invitation into the group, sent to the group's members.
 */
public class AllowOrDisallowInvitedToGroupRequest extends GroupAnswerBaseRequest {
	public AllowOrDisallowInvitedToGroupRequest() {
		super(CommandDefine.ALLOW_OR_DISALLOW_INVITED_TO_GROUP_REQUEST);
	}

	/**
	 * The group's type: 1 discussion group, 2 group.
	 */
	public int getIsGroup() {
		// This is not a separate field: it returns groupType, the value parsed from the group
		// fields.
		return getGroupType();
	}

	@Override
	public AllowOrDisallowInvitedToGroupResponse createResponse() {
		AllowOrDisallowInvitedToGroupResponse response = new AllowOrDisallowInvitedToGroupResponse();
		response.setRequestId(getRequestId());
		return response;
	}
}
