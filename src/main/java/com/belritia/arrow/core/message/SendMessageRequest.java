/*
 * One-to-one chat message whose receiver id fills the target slot of the common layout.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.utils.BytesUtils;

/**
 * A one-to-one chat message to getUserId().
 */
public class SendMessageRequest extends MessageBaseRequest {
	public SendMessageRequest() {
		super(CommandDefine.SEND_MESSAGE_REQUEST);
	}

	/**
	 * The file name at the end of a file or video message's path.
	 */
	public static String getChatFileName(String content) {
		// Keeps what follows the last slash: "a/b.jpg" gives "b.jpg", and text without a slash
		// comes back whole because lastIndexOf returns -1 and adding 1 gives 0.
		return content == null ? "" : content.substring(content.lastIndexOf('/') + 1);
	}

	@Override
	public SendMessageResponse createResponse() {
		SendMessageResponse response = new SendMessageResponse();
		response.setResult(this, 0);
		return response;
	}

	@Override
	protected byte[] toDetailBytes() {
		return BytesUtils.value2ByteArray(chatPairs(getUserId()));
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) return false;
		setUserId(readChat(data, new BytesUtils.BytesIndexObject(serverResponseOffset())));
		return true;
	}
}
