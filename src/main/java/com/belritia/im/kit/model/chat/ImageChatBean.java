/*
 * Sorts a picture message's content into one of two fields by its prefix: URLs go to
 * imageUrlContent, anything else to imageAbsolutePath, from which the compressed-upload path is
 * also derived.
 */
package com.belritia.im.kit.model.chat;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.utils.StringUtils;

import java.io.File;

/**
 * A picture message. Its content is where the picture is: a URL on the server, or a file on this
 * device (an own picture, before and after its upload).
 */
public class ImageChatBean extends ContentChatBean {

	private String imageUrlContent;
	private String imageAbsolutePath;

	public ImageChatBean() {
		setMessageFormat(MessageFormat.IMAGE);
	}

	public String getImageUrlContent() {
		return imageUrlContent;
	}

	public void setImageUrlContent(String imageUrlContent) {
		this.imageUrlContent = imageUrlContent;
	}

	public String getImageAbsolutePath() {
		return imageAbsolutePath;
	}

	/**
	 * The compressed copy of the local picture that is uploaded, kept under the same name.
	 */
	public String getIamgeCompressPath() {
		// Only the file name is kept, so /sdcard/DCIM/a.jpg gives compressImgCache + "/a.jpg";
		// null while no local path is set.
		return imageAbsolutePath == null ? null
				: FilePathConfig.compressImgCache + "/" + new File(imageAbsolutePath).getName();
	}

	@Override
	public boolean setContent(String content) {
		// Only the field that matches the content is written and the other keeps its value, so a
		// bean given a local path and later its URL holds both.
		if (StringUtils.isStartWithHttp(content)) {
			imageUrlContent = content;
		} else {
			imageAbsolutePath = content;
		}
		return true;
	}
}
