/*
 * Lets any row type receive a group's name and icon, which are looked up by the id from
 * getGroupId.
 */
package com.belritia.arrow.core.buf.db.bean.interfac;

/**
 * A row that shows its group's name and icon, filled in from the group's information.
 */
public interface GroupDbInfoListener {
	int getGroupId();

	void setGroupName(String groupName);

	void setGroupIcon(String groupIcon);
}
