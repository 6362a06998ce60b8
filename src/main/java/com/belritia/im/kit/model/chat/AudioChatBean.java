/*
 * Parses a voice message's content into its URL and length; construction fixes the message format
 * to AUDIO.
 */
package com.belritia.im.kit.model.chat;

import com.belritia.arrow.core.message.MessageFormat;
import com.google.gson.Gson;

/**
 * A voice message. Its content is JSON: {"url": where the recording is, "length": seconds}.
 */
public class AudioChatBean extends ContentChatBean {

	private String audioUrlContent;
	private int audioLenth;

	public AudioChatBean() {
		setMessageFormat(MessageFormat.AUDIO);
	}

	public void setAudioUrlContent(String audioUrlContent) {
		this.audioUrlContent = audioUrlContent;
	}

	public int getAudioLenth() {
		return audioLenth;
	}

	/**
	 * The shape Gson fills from the content; a missing "length" leaves 0, so {"url":"a.amr"} gives
	 * audioLenth 0.
	 */
	private static class Content {
		String url;
		int length;
	}

	@Override
	public boolean setContent(String content) {
		// Null content makes Gson return null and the NullPointerException on c.url is caught too,
		// so bad input returns false and leaves the old values.
		try {
			Content c = new Gson().fromJson(content, Content.class);
			audioUrlContent = c.url;
			audioLenth = c.length;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
