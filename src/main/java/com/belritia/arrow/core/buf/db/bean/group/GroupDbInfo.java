/*
 * An ORMLite table row that caches one group for one signed-in account. The two longer
 * constructors chain, so name and icon are always set through the four-argument form. Setters
 * cover the remaining columns, mine has no getter, and shield is boxed so that an unknown mute
 * state can stay null.
 */
package com.belritia.arrow.core.buf.db.bean.group;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group currentUserId knows: name, icon, type (1 discussion group, 2 group), mute flag (shield 1, null
 * while not known) and whether currentUserId is a member (mine).
 */
@DatabaseTable
public class GroupDbInfo {
	/**
	 * The database generates this key on insert; no constructor or setter touches it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private int groupId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupIcon;
	@DatabaseField
	private int groupType;
	/**
	 * Boxed so that it can be null: the no-argument and four-argument constructors leave it null,
	 * while the six-argument constructor and setShield always store a value.
	 */
	@DatabaseField
	private Integer shield;
	@DatabaseField
	private boolean mine;

	public GroupDbInfo() {
	}

	/**
	 * Leaves groupType at 0, shield null and mine false; use the longer constructor or the setters
	 * once those values are known.
	 */
	public GroupDbInfo(int currentUserId, int groupId, String groupName, String groupIcon) {
		this.currentUserId = currentUserId;
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupIcon = groupIcon;
	}

	/**
	 * Delegates name and icon to the four-argument constructor, then adds type and the mute flag;
	 * the int shield is autoboxed into the Integer field.
	 */
	public GroupDbInfo(int currentUserId, int groupId, String groupName, String groupIcon, int groupType,
			int shield) {
		this(currentUserId, groupId, groupName, groupIcon);
		this.groupType = groupType;
		this.shield = shield;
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

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	/**
	 * Can return null; unboxing the result into an int without a check throws
	 * NullPointerException.
	 */
	public Integer getShield() {
		return shield;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}
}
