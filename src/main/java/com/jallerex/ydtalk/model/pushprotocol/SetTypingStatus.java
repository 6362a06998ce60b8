/*
 * Carries a typing-permission push message that links a chat room, a teacher and a student with a
 * status value and a request time. Two int constants, 0 and 1, are named for allow and ban.
 * typingStatus is a plain int, and its setter takes any value without checking it against them.
 */
package com.jallerex.ydtalk.model.pushprotocol;

public class SetTypingStatus {
    /**
     * The constants are static, so they belong to the class and are not per-message fields.
     */
    public static final int CRUD_TYPE_ALLOW = 0;
    public static final int CRUD_TYPE_BAN = 1;

    private long chatroomId;
    private int teacherUserId;
    private int studentId;
    private int typingStatus;
    private long requestTime;

    public long getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(long chatroomId) {
        this.chatroomId = chatroomId;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getTypingStatus() {
        return typingStatus;
    }

    public void setTypingStatus(int typingStatus) {
        this.typingStatus = typingStatus;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
