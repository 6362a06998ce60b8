/*
 * Read-only holder for the parsed upload answer; with no setters, its fields are only filled from
 * the JSON.
 */
package com.belritia.im.kit.model.chat;

/**
 * The upload server's answer for a chat file: {"messageId": the message's id from now on, "url": where the
 * file is served}.
 */
public class UpLoadFileCallBackBean {

	private long messageId;
	private String url;

	public long getMessageId() {
		return messageId;
	}

	public String getUrl() {
		return url;
	}
}
