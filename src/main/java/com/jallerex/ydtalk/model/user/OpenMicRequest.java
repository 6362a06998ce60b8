/*
 * Builds an OPERATE_MICROPHONE request for a chat room. It fills the same base fields in the same
 * order as DownMicRequest and carries the same studentIds and crudType pair; only the command
 * string differs.
 */
package com.jallerex.ydtalk.model.user;

import com.jallerex.ydtalk.module.ppt.bean.BaseChatroomRequest;

public class OpenMicRequest extends BaseChatroomRequest {
    //学生ID
    private String studentIds;
    //操作类型
    private int crudType;

    /**
     * requestTime comes from System.currentTimeMillis at construction, so two requests built in
     * the same millisecond carry the same time.
     */
    public OpenMicRequest(String chatroomId, String userId, String studentIds, String token, int crudType){
        setCommand("OPERATE_MICROPHONE");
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
