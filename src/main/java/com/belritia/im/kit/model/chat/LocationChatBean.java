/*
 * Keeps a location message's content exactly as it arrives; getContent hands back that JSON
 * unparsed.
 */
package com.belritia.im.kit.model.chat;

import com.belritia.arrow.core.message.MessageFormat;

/**
 * A location message; its content is a LocationBean as JSON.
 */
public class LocationChatBean extends ContentChatBean {

	private String content;

	public LocationChatBean() {
		setMessageFormat(MessageFormat.LOCATION);
	}

	public String getContent() {
		return content;
	}

	@Override
	public boolean setContent(String content) {
		// No parsing happens here, so setContent always returns true.
		this.content = content;
		return true;
	}
}
