/*
 * Carries a group notice naming a next manager. It encodes and decodes the request id, group id,
 * next manager id, user id, target id, time and notice type, and creates a response that echoes
 * only the request id. The six String fields, for names and icons, are not part of the byte form,
 * so they hold values only when set on the object directly. toDetailBytes and fromBytes share one
 * fixed order that differs from the order in which the fields are declared.
 */
package com.belritia.arrow.core.message.info.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGroupCreaterUpdateRequest extends NotifyBaseRequest {
	private long RequestId;
	private int GroupId;
	private int NextManagerId;
	private String  NextManagerName;            //下一负责人名字
	private String  NextManagerIcon;            //下一负责人头像
	private String groupName;         //群名称
	private String groupIcon;          //群头像
	private String UserName;                    //执行者名字
	private String UserIcon;           //执行者头像
	private int UserId;      //执行者ID 
	
	/**
	 * Encoded fifth on the wire, after UserId and before the long DateTime.
	 */
	private int TargetId;
    private long DateTime;
    /**
     * NoticeType is the last value both written and read, after DateTime.
     */
    private int NoticeType;
    
    
	public SendGroupCreaterUpdateRequest() {
		super(CommandDefine.SEND_GROUP_CREATOR_IS_UPDATE_REQUEST);
	}
	public int getNoticeType() {
		return NoticeType;
	}
	public void setNoticeType(int noticeType) {
		NoticeType = noticeType;
	}
	public long getDateTime() {
		return DateTime;
	}
	public void setDateTime(long dateTime) {
		this.DateTime = dateTime;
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
	public String getNextManagerName() {
		return NextManagerName;
	}
	public void setNextManagerName(String nextManagerName) {
		NextManagerName = nextManagerName;
	}
	public String getNextManagerIcon() {
		return NextManagerIcon;
	}
	public void setNextManagerIcon(String nextManagerIcon) {
		NextManagerIcon = nextManagerIcon;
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
	public long getRequestId() {
		return RequestId;
	}
	public void setRequestId(long requestId) {
		RequestId = requestId;
	}
	public int getGroupId() {
		return GroupId;
	}
	public void setGroupId(int groupId) {
		GroupId = groupId;
	}
	public int getNextManagerId() {
		return NextManagerId;
	}
	public void setNextManagerId(int nextManagerId) {
		NextManagerId = nextManagerId;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public int getTargetId() {
		return TargetId;
	}
	public void setTargetId(int targetId) {
		TargetId = targetId;
	}
	/**
	 * Only RequestId is copied, because it is SendGroupCreaterUpdateResponse's sole field.
	 */
	@Override
	public ArrowResponse createResponse() {
		SendGroupCreaterUpdateResponse response = new SendGroupCreaterUpdateResponse();
		response.setRequestId(RequestId);
		return  response;
	}
	@Override
	public boolean fromBytes(byte[] data) {
		// Starts after serverResponseOffset() and reads with one shared index, so each value comes
		// from the bytes right after the previous one. The String fields are never assigned here
		// and keep whatever they held before.
		int offset = serverResponseOffset();
		BytesUtils.BytesIndexObject idx = new BytesUtils.BytesIndexObject(offset);
		RequestId = (Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		GroupId=(Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		NextManagerId=(Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		UserId=(Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		TargetId=(Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		DateTime=(Long)BytesUtils.byteArray2Value(Long.class, data, idx);
		NoticeType=(Integer)BytesUtils.byteArray2Value(Integer.class, data, idx);
		return true;
	}
	@Override
	protected byte[] toDetailBytes() {
		final List<BytePair> list = new ArrayList<BytePair>();
		// The wire order is long, int, int, int, int, long, int. UserId is the third int here
		// although it is declared after the String fields, and fromBytes must use the same
		// sequence.
		list.add(new BytePair(long.class, RequestId));
		list.add(new BytePair(int.class, GroupId));
	    list.add(new BytePair(int.class, NextManagerId));
	    list.add(new BytePair(int.class, UserId));
	    list.add(new BytePair(int.class, TargetId));
	    list.add(new BytePair(long.class, DateTime));
	    list.add(new BytePair(int.class, NoticeType));
		return BytesUtils.value2ByteArray(list);
	}

}
