/*
 * Maps one group-membership row to its table through ORMLite annotations, with plain getters and
 * setters over the stored fields.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * userId's membership of group groupId as currentUserId knows it: role (0 member, above 0 manager,
 * 2 owner), join time and remark in the group.
 */
@DatabaseTable
public class GroupUserRelationDbInfo {
	/**
	 * ORMLite fills this in on insert, and the class never exposes it because it has no getter.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Renaming any field changes its column name, and DatabaseUtil.upgradeTable then copies no old
	 * values into that column.
	 */
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int groupId;
	@DatabaseField
	private int userId;
	/**
	 * Stored as a plain int; nothing here checks it against the values the class comment lists.
	 */
	@DatabaseField
	private int role;
	@DatabaseField
	private long joinGroupTime;
	@DatabaseField
	private String remarkName;

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public long getJoinGroupTime() {
		return joinGroupTime;
	}

	public void setJoinGroupTime(long joinGroupTime) {
		this.joinGroupTime = joinGroupTime;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
}
