/*
 * Callback reporting an image upload's outcome as an int result.
 */
package com.belritia.im.kit.common.interfaces;

/**
 * Tells the chat screen how a picture's upload ended: 1 done, 0 failed.
 */
public interface SendImageCallBack {
	void onImageSendListener(int result);
}
