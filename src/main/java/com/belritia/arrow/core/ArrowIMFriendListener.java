/*
 * Friend-relation callbacks: an incoming add request, the outcome of such a request, an add
 * response and its outcome, and a deletion. Each callback hands over the parsed request or
 * response object.
 */
package com.belritia.arrow.core;

import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;

public interface ArrowIMFriendListener {
	void onAddFriendsRequest(AddFriendsRequest request);

	void onResultOfAddFriendsRequest(ResultOfAddFriendsRequest request);

	void onAddFriendsResponse(AddFriendsResponse response);

	void onResultOfAddFriendsResponse(ResultOfAddFriendsResponse response);

	void onDeleteFriendRequest(DeleteFriendsRequest request);
}
