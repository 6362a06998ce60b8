/*
 * An ORMLite row with a generated key next to the server message id.
 */
package com.belritia.arrow.core.buf.db.bean.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The server id of a custom push already taken, so that a repeated push is dropped.
 */
@DatabaseTable
public class MessageDbInfo {
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * A long, so server ids beyond the int range still fit.
	 */
	@DatabaseField
	private long messageId;

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
}
