package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.service.ArrowConnection;

/**
 * Keeps the friend notices that arrive. The notice, session and relation rows they make are not
 * written yet.
 */
public class FriendProcessor {
	public static void processAddFriendRequest(Context context, short appId, AddFriendsRequest request,
			ArrowConnection conn) {
	}

	public static void processResultOfAddFriendsRequest(Context context, short appId,
			ResultOfAddFriendsRequest request, ArrowConnection conn) {
	}

	public static void processDeleteFriendsRequest(Context context, short appId, DeleteFriendsRequest request,
			ArrowConnection conn) {
	}
}
