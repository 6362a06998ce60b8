/*
 * Maps one received push to a table row via ORMLite: the owning user's id and the push's request
 * id.
 */
package com.belritia.im.kit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push the current user has received, known by its request id.
 */
@DatabaseTable(tableName = "ReceivePushDBInfo")
public class ReceivePushDBInfo {

	/**
	 * Filled in by the database on insert, 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private long requestId;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}
}
