/*
 * Describes a single-chat message recall request with the WITHDRAW_MESSAGE_SINGLE command, in the
 * same shape as the group recall request. Both constructors fix the command and the current user
 * id. The message ids, target id and interval time come from the long constructor or from setters,
 * while the group id and group type stay zero.
 */
package com.belritia.arrow.core.httprequest.request.message;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseRequest;

import java.util.List;

/**
 * @Name: RecallSingleMessageRequest.java
 * @Description: 撤回单聊消息
 */

public class RecallSingleMessageRequest extends BaseRequest {

    private List<Long> messageIds;
    private int targetId;
    /**
     * groupId and groupType have getters but no setters, and both constructors assign 0, so they
     * read 0 on every instance.
     */
    private int groupId;
    private int groupType;


    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    private long intervalTime;

    public List<Long> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<Long> messageIds) {
        this.messageIds = messageIds;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * messageIds stays null and targetId and intervalTime stay 0 until their setters are called.
     */
    public RecallSingleMessageRequest(Context context, int currentUserId){
        super(context);
        setCommand("WITHDRAW_MESSAGE_SINGLE");
        setCurrentUserId(currentUserId);
        this.groupId = 0;
        this.groupType = 0;
    }

    public RecallSingleMessageRequest(Context context, List<Long> messageIds, int targetId, int currentUserId, long intervalTime){
        super(context);
        setCommand("WITHDRAW_MESSAGE_SINGLE");
        setCurrentUserId(currentUserId);
        // The caller's list is stored by reference, not copied, so later changes to it are seen
        // through getMessageIds.
        this.messageIds = messageIds;
        this.targetId = targetId;
        this.groupId = 0;
        this.groupType = 0;
        this.intervalTime = intervalTime;
    }
}
