/*
 * Class-action payload that adds group, recipient, target, extras, client id and a numeric notify
 * type to the shared id, time and sender fields.
 */
package com.jallerex.data.action;

import com.jallerex.data.BaseData;

/**
 * A class action from the server (notifyType is IMAction.IMType's position + 1).
 */
public class ActionData extends BaseData {
    private String groupId;
    private String to;
    private String target;
    private String extras;
    private String clientID;
    private int notifyType;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Only target and clientID can be read back. The other fields added here are write-only.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
