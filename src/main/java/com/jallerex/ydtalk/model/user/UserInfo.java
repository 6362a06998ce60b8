/*
 * Carries the signed-in user's identity and credentials, built once from the login data. Only the
 * token can be replaced later. Being Serializable is what lets it travel as an Intent extra.
 */
package com.jallerex.ydtalk.model.user;

import java.io.Serializable;

/**
 * The signed-in user, handed to the classroom screens as the "userInfo" extra. userRole "4" is a trial
 * student.
 */
public class UserInfo implements Serializable {
    private String openId;
    private String userToken;
    private String realName;
    private String userName;
    private String userRole;
    private String clientID;
    private String password;

    public UserInfo(String openId, String userToken, String realName, String userName, String userRole, String clientID,
                    String password) {
        this.openId = openId;
        this.userToken = userToken;
        this.realName = realName;
        this.userName = userName;
        this.userRole = userRole;
        this.clientID = clientID;
        this.password = password;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * The only setter, so a refreshed token can be stored in the same object that the screens
     * already hold.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getClientID() {
        return clientID;
    }

    public String getPassword() {
        return password;
    }
}
