/*
 * Carries a student-joined push message: chat room id, source id and online count. These are the
 * same three fields and types as ExitClassRoom, without its targetId.
 */
package com.jallerex.ydtalk.model.pushprotocol;

public class StudentJoinClassRoom {

    private long chatroomId;
    private int sourceId;
    private int onLineNum;

    public long getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(long chatroomId) {
        this.chatroomId = chatroomId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(int onLineNum) {
        this.onLineNum = onLineNum;
    }
}
