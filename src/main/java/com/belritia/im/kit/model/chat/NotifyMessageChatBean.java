/*
 * Stores a notice's text unchanged; setContent never rejects content, so a fill fails only on the
 * base properties.
 */
package com.belritia.im.kit.model.chat;

/**
 * A system-notice chat entry (group and friend notifications): its text is the notify content.
 */
public class NotifyMessageChatBean extends ContentChatBean {

	private String notifyContent;

	public String getNotifyContent() {
		return notifyContent;
	}

	@Override
	public boolean setContent(String content) {
		this.notifyContent = content;
		return true;
	}
}
