/*
 * Argument-free callbacks telling that stored group notices or friend notices changed, or that
 * notices were deleted.
 */
package com.belritia.arrow.core;

public interface ArrowIMNotifyDbListener {
	void onGroupNotifyUpdateCallBack();

	void onFriendNotifyUpdateCallBack();

	void onNotifyDeleteCallBack();
}
