/*
 * A common envelope for chatroom requests, filled through setters and read only by serialization,
 * since it has no getters.
 */
package com.jallerex.ydtalk.module.ppt.bean;

/**
 * The fields every chatroom request carries; Gson writes them under these names.
 */
public class BaseChatroomRequest {
    private String command;
    private String chatroomId;
    private String sourceId;
    private String userId;
    private String token;
    /**
     * Primitive fields stay 0 when they are not set and are still written. Unset Strings stay
     * null, and Gson leaves them out by default.
     */
    private long requestTime;
    private int deviceType;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
