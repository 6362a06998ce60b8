/*
 * Public fields copied straight from the server row. Each numeric state (ban, device, hand-up,
 * mic, up-mic, state, role) has a matching *Label string, and nothing here keeps a number and its
 * label in step.
 */
package com.jallerex.data.im;

/**
 * One row of the classroom's online-user list, as the server sends it.
 */
public class UserListModel {
    public String avatar;
    public String banStateLabel;
    public String channelID;
    public String deviceTypeLabel;
    public String handupStateLabel;
    public String handupTime;
    public String micStateLabel;
    public String upMicStateLabel;
    public String openID;
    public String realName;
    public String stateLabel;
    public String userName;
    public String clientID;
    public String userRoleLabel;
    public int banState;
    public int deviceType;
    public int handupState;
    public int micState;
    public int upMicState;
    public int state;
    public int userRole;
}
