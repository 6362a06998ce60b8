/*
 * Carries a set-lecturer push message: chat room id, lecture id and request time. Each is zero
 * until its setter runs, since only the implicit no-argument constructor exists.
 */
package com.jallerex.ydtalk.model.pushprotocol;

public class SetLecturer {

    private long chatroomId;
    private int lectureId;
    private long requestTime;

    public long getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(long chatroomId) {
        this.chatroomId = chatroomId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
