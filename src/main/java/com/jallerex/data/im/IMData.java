/*
 * Chat payload that adds to BaseData's sender fields: extras, a numeric message type, the group
 * id, the sender's nickname and role, and the text body. Every field is a plain getter and setter
 * with no checks.
 */
package com.jallerex.data.im;

import com.jallerex.data.BaseData;

/**
 * A chat message in the classroom group (or, for an error, the server's message in extras).
 */
public class IMData extends BaseData {
    private String extras;
    /**
     * Kept as the raw integer. This class maps no values to meanings.
     */
    private int msgType;
    private String group_id;
    private String nick;
    private String body;
    /**
     * The raw role number as received, with no mapping to named roles here.
     */
    private int userRole;

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
