/*
 * Derives a file message's display name and local path from its content, so a row can show the
 * file and check whether it is on this device yet; setContent sets both fields together and always
 * reports success.
 */
package com.belritia.im.kit.model.chat;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.utils.StringUtils;

/**
 * A file message. Its content is where the file is: a file on this device for an own file, or a URL
 * on the server, whose download goes to the received-files folder under the same name.
 */
public class FileChatBean extends ContentChatBean {

	private String fileName;
	private String fileAbsolutePath;

	public FileChatBean() {
		setMessageFormat(MessageFormat.FILE);
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileAbsolutePath() {
		return fileAbsolutePath;
	}

	/**
	 * The size of the file on this device, as text; null while it is not there.
	 */
	public String getFileLength() {
		// The path is checked at call time, so the size appears once a download has written the
		// file.
		return StringUtils.getFileLength(fileAbsolutePath);
	}

	@Override
	public boolean setContent(String content) {
		fileName = SendMessageRequest.getChatFileName(content);
		// URL content maps to the received-files folder plus the derived name, so a name of a.pdf
		// gives FilePathConfig.receiveFile + "/a.pdf"; any other content is used as the path
		// unchanged.
		fileAbsolutePath = StringUtils.isStartWithHttp(content) ? FilePathConfig.receiveFile + "/" + fileName : content;
		return true;
	}
}
