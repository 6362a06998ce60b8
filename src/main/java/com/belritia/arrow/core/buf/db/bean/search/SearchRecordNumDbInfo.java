/*
 * A setter-only holder with no ORMLite annotations, filled one field at a time to describe a
 * single conversation's search hit.
 */
package com.belritia.arrow.core.buf.db.bean.search;

/**
 * One conversation's count of messages that match a search.
 */
public class SearchRecordNumDbInfo {
	private int targertId;
	private String targetIcon;
	private String targetName;
	/**
	 * True when the target is a group rather than a single user.
	 */
	private boolean group;
	/**
	 * Stored exactly as given; nothing here checks for negative values.
	 */
	private int recordNum;

	public void setTargertId(int targertId) {
		this.targertId = targertId;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}
}
