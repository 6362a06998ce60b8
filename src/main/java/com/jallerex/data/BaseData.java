/*
 * Shared fields for server payloads, filled through setters. Only from can be read back, because
 * id and createTime have setters only.
 */
package com.jallerex.data;

/**
 * What every message from the servers carries: its id, when it was made and who sent it.
 */
public class BaseData {
    private String id;
    private long createTime;
    private String from;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
