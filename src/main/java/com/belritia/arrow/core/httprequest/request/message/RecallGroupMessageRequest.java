/*
 * Describes a group message recall request with the WITHDRAW_MESSAGE_GROUP command. Both
 * constructors fix the command, the current user id and a zero target id. The message ids, group
 * id, interval time and group type come either from the long constructor or from the setters.
 */
package com.belritia.arrow.core.httprequest.request.message;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

import java.util.List;

/**
 * @Name: RecallGroupMessageRequest.java
 * @Description: 撤回群消息
 */

public class RecallGroupMessageRequest extends BaseRequest {

    private List<Long> messageIds;
    /**
     * There is no setter and both constructors assign 0, so this value is 0 for every group recall
     * instance.
     */
    private int targetId;

    public List<Long> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<Long> messageIds) {
        this.messageIds = messageIds;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private int groupId;

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    private long intervalTime;

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    private int groupType;

    /**
     * Leaves messageIds null and groupId, intervalTime and groupType at 0 until their setters run.
     */
    public RecallGroupMessageRequest(Context context, int currentUserId){
        super(context);
        setCommand("WITHDRAW_MESSAGE_GROUP");
        setCurrentUserId(currentUserId);
        this.targetId = 0;
    }

    public RecallGroupMessageRequest(Context context, List<Long> messageIds, int groupId, int currentUserId, long intervalTime, int groupType){
        super(context);
        setCommand("WITHDRAW_MESSAGE_GROUP");
        setCurrentUserId(currentUserId);
        this.targetId = 0;
        // The caller's list is kept by reference, so later changes to that list show through
        // getMessageIds.
        this.messageIds = messageIds;
        this.groupId = groupId;
        this.intervalTime = intervalTime;
        this.groupType = groupType;
    }

}
