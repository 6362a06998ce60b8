/*
 * Holds the parameters for a request to leave a group on one's own. The constructor binds the
 * command name ON_QUIT_GROUP_BY_OWN. The three int fields start at zero and are filled through
 * setters before use, and the rest of the request comes from BaseGroupRequest.
 */
package com.belritia.arrow.core.httprequest.request.group;

import android.content.Context;

import com.belritia.arrow.utils.http.BaseGroupRequest;

/**
 * @Name: QuitGroupRequest.java
 * @Description: 退出群组
 */

public class QuitGroupRequest extends BaseGroupRequest {

    /**
     * 退群标识
     */
    private int isQuit;

    /**
     * 新管理员id
     */
    private int newManagerId;

    private int chatRoomCreatorCancelType;

    /**
     * Because the command is set here, every instance carries the same command and only the three
     * fields vary.
     */
    public QuitGroupRequest(Context context) {
        super(context);
        setCommand("ON_QUIT_GROUP_BY_OWN");
    }

    public int getIsQuit() {
        return isQuit;
    }

    public void setIsQuit(int isQuit) {
        this.isQuit = isQuit;
    }

    public int getNewManagerId() {
        return newManagerId;
    }

    public void setNewManagerId(int newManagerId) {
        this.newManagerId = newManagerId;
    }

    public int getChatRoomCreatorCancelType() {
        return chatRoomCreatorCancelType;
    }

    public void setChatRoomCreatorCancelType(int chatRoomCreatorCancelType) {
        this.chatRoomCreatorCancelType = chatRoomCreatorCancelType;
    }
}
