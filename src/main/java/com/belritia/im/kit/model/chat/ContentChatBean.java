/*
 * Gives each content-based message type one shared fill path: the base properties are set first,
 * then the subclass's setContent turns the content string into its own fields.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.base.ArrowMessage;

/**
 * A chat bean whose own part is its content alone: from a live message the caller hands the
 * content (as MessageChatBean takes it), from a stored row it is the row's content.
 */
abstract class ContentChatBean extends BaseChatBean {

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage arrowMessage, String formatContent) {
		// Because of &&, setContent is never called when the base properties could not be set, and
		// either step returning false fails the fill.
		return initBaseProperties(context, arrowMessage) && setContent(formatContent);
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo, String formatContent) {
		// formatContent is ignored here; a stored row always supplies its own content.
		return initBaseProperties(context, chatInfo) && setContent(chatInfo.getContent());
	}
}
