/*
 * An ORMLite table row that caches one other user for one signed-in account, so cached rows for
 * the same userId stay separate per account. The database fills id, and setters fill every other
 * column. Only userId, name, icon, remark and shield have getters; currentUserId and friend can be
 * written but not read here.
 */
package com.belritia.arrow.core.buf.db.bean.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user currentUserId knows: name, icon, their remark for the user, the mute flag (shield 1) and whether
 * they are currentUserId's friend.
 */
@DatabaseTable
public class UserDbInfo {
	/**
	 * The database generates this key on insert, and no code shown here sets or reads it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The account that owns this cached row; it is kept apart from userId, which is the other user
	 * described.
	 */
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int userId;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String userIcon;
	@DatabaseField
	private String remarkName;
	/**
	 * A short, not a boolean, so it can hold values other than the 1 named in the class note.
	 */
	@DatabaseField
	private short shield;
	/**
	 * Write-only here: setFriend exists but there is no getter.
	 */
	@DatabaseField
	private boolean friend;

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public short getShield() {
		return shield;
	}

	public void setShield(short shield) {
		this.shield = shield;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
