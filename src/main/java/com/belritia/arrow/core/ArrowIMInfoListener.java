/*
 * Information callbacks: a change to a group's info, user info returned for a request, received
 * group info and a change to a user's info. Each callback receives its parsed message object.
 */
package com.belritia.arrow.core;

import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;

public interface ArrowIMInfoListener {
	void onUpdateGroupInfoRequest(ModifyGroupInfoRequest request);

	void onGetUserInfoResponse(SendGetUserInfoResponse response);

	void onReceiveGroupInfoRequest(ReceiveGroupInfoRequest request);

	void onUpdateUserInfoRequest(UserInfoUpdateRequest request);
}
