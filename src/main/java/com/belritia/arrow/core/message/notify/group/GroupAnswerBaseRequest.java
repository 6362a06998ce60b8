/*
 * Gives the two answer notices their shared layout: three ints, Status, UserId and ManagerId,
 * appended after the group fields. readNotice parses them back in the same order from the index
 * GroupNotifyBaseRequest returns. Subclasses only set the command and their response type, so any
 * change here alters both answer messages on the wire.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.List;

/**
 * An answer about UserId joining the group: Status 1 agreed, 2 refused, 3 ignored; ManagerId is the
 * manager concerned. Status, UserId and ManagerId follow the group fields; the names and icons are
 * filled in by the receiving side.
 */
public abstract class GroupAnswerBaseRequest extends GroupNotifyBaseRequest {
	private int Status;
	private int UserId;
	private int ManagerId;
	/**
	 * These four strings stay null after parsing until a setter fills them.
	 */
	private String UserName;
	private String UserIcon;
	private String ManagerName;
	private String ManagerIcon;

	public GroupAnswerBaseRequest(short command) {
		super(command);
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getManagerId() {
		return ManagerId;
	}

	public void setManagerId(int managerId) {
		ManagerId = managerId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public void setManagerName(String managerName) {
		ManagerName = managerName;
	}

	public void setManagerIcon(String managerIcon) {
		ManagerIcon = managerIcon;
	}

	@Override
	protected List<BytePair> noticePairs() {
		// These three ints must stay in this order, because readNotice reads Status, then UserId,
		// then ManagerId from consecutive positions.
		List<BytePair> list = super.noticePairs();
		list.add(new BytePair(int.class, Status));
		list.add(new BytePair(int.class, UserId));
		list.add(new BytePair(int.class, ManagerId));
		return list;
	}

	@Override
	protected BytesUtils.BytesIndexObject readNotice(byte[] data) {
		// The returned index sits past ManagerId, so a subclass can append further fields after
		// it.
		BytesUtils.BytesIndexObject idx = super.readNotice(data);
		Status = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		UserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		ManagerId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, idx);
		return idx;
	}
}
