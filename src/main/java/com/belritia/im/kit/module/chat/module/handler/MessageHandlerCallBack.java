package com.belritia.im.kit.module.chat.module.handler;

import com.belritia.im.kit.model.chat.BaseChatBean;

/**
 * The chat screen behind a ChatMessageHandler.
 */
public interface MessageHandlerCallBack {
	/** The message list changed: redraw it. */
	void notifyData();

	/** A file message's upload is done: send the message itself (its id is the upload's). */
	void addSendMessageToDataSource(BaseChatBean message);
}
