/*
 * Builds a chat-room request that names students and an operation type. The constructor fills the
 * shared fields from BaseChatroomRequest with a fixed command, the caller's user id as both source
 * and user id, the current time, device type 1 and the chat room id. It then stores studentIds and
 * crudType as given.
 */
package com.jallerex.ydtalk.model.user;

import com.jallerex.ydtalk.module.ppt.bean.BaseChatroomRequest;

public class DownMicRequest extends BaseChatroomRequest {
    //学生ID
    private String studentIds;
    //操作类型
    private int crudType;

    /**
     * The request time is taken here at construction, so an object built early and sent later
     * carries the construction time, not the send time.
     */
    public DownMicRequest(String chatroomId, String userId, String studentIds, String token, int crudType){
        setCommand("ADD_HAND_TO_AREA");
        setSourceId(userId);
        setUserId(userId);
        setToken(token);
        setRequestTime(System.currentTimeMillis());
        setDeviceType(1);
        setChatroomId(chatroomId);
        this.studentIds = studentIds;
        this.crudType = crudType;
    }

    public int getCrudType() {
        return crudType;
    }

    public void setCrudType(int crudType) {
        this.crudType = crudType;
    }

    public String getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(String studentIds) {
        this.studentIds = studentIds;
    }
}
