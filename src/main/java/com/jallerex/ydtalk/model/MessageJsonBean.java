/*
 * Request body for sending a chat message in a classroom. The constructor tags it with the
 * CLASSROOM_SEND_RECEIVE_MESSAGE command and the chatroom and source ids inherited from
 * BaseChatroomRequest, and the setters add the text, its format code, and the sender's name, id
 * and role. MessageChatBean decodes this same type from JSON.
 */
package com.jallerex.ydtalk.model;

import com.jallerex.ydtalk.module.ppt.bean.BaseChatroomRequest;

public class MessageJsonBean extends BaseChatroomRequest {

    private String messageBody;
    private short messageBodyFormat;
    private String sendUserName;
    private String sendUserId;
    private int userRole;

    /**
     * The class has no no-argument constructor, so every instance built in code carries the
     * command and both ids from the start.
     */
    public MessageJsonBean(String chatroomId, String sourceId) {
        setCommand("CLASSROOM_SEND_RECEIVE_MESSAGE");
        setChatroomId(chatroomId);
        setSourceId(sourceId);
    }


    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public short getMessageBodyFormat() {
        return messageBodyFormat;
    }

    public void setMessageBodyFormat(short messageBodyFormat) {
        this.messageBodyFormat = messageBodyFormat;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
