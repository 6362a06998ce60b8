/*
 * Callback through which a file chat row hands its file over to be uploaded.
 */
package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.model.chat.FileChatBean;

/**
 * Asks the chat screen to upload a file row's file; the row follows the progress through the
 * listener it passes.
 */
public interface ChatFileRawCallBack {
	void onFileUpLoad(ChatFileOperatingListener listener, FileChatBean fileChatBean);
}
