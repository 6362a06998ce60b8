/*
 * Carries a leave-the-classroom push message: chat room id, source id, target id and online count.
 * Each starts at zero and is filled through its setter, since only the implicit no-argument
 * constructor exists.
 */
package com.jallerex.ydtalk.model.pushprotocol;

public class ExitClassRoom {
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
    /**
     * targetId is declared after the other accessors, but it is an ordinary private field like the
     * rest.
     */
    private int targetId;

    public int getTargetId() { return targetId; }

    public void setTargetId(int targetId) { this.targetId = targetId; }

}
