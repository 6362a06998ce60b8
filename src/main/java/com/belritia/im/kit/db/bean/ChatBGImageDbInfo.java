/*
 * Maps one chat background choice to a table row through ORMLite, which reads and writes the
 * annotated fields directly.
 */
package com.belritia.im.kit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The background picture of one chat of the current user: with a user (groupId 0) or a group.
 */
@DatabaseTable(tableName = "ChatBGImageDbInfo")
public class ChatBGImageDbInfo {

	/**
	 * Assigned by the database on insert; it stays 0 on an object not yet saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int currentUserId;
	/**
	 * userId and groupId together with currentUserId pick the chat a row belongs to; the path and
	 * chooiseDefaultBg are stored beside them.
	 */
	@DatabaseField
	private int userId;
	@DatabaseField
	private int groupId;
	@DatabaseField
	private String chatBgImagePath;
	@DatabaseField
	private boolean chooiseDefaultBg;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getChatBgImagePath() {
		return chatBgImagePath;
	}

	public void setChatBgImagePath(String chatBgImagePath) {
		this.chatBgImagePath = chatBgImagePath;
	}

	public boolean isChooiseDefaultBg() {
		return chooiseDefaultBg;
	}

	public void setChooiseDefaultBg(boolean chooiseDefaultBg) {
		this.chooiseDefaultBg = chooiseDefaultBg;
	}
}
