/*
 * Builds a chatroom request whose command is fixed to USER_HEARTBEAT_REQUEST for the given
 * chatroom and source.
 */
package com.jallerex.ydtalk.module.ppt.bean;

public class ChatroomHeartBeatsBean extends BaseChatroomRequest{

    public ChatroomHeartBeatsBean(String chatroomId, String sourceId) {
        super.setCommand("USER_HEARTBEAT_REQUEST");
        super.setChatroomId(chatroomId);
        super.setSourceId(sourceId);
    }
}
