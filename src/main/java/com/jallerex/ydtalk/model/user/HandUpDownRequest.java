/*
 * Builds a hands up and down request. The constructor sets the fixed command, uses userId as both
 * source and user id, stamps the current time, sets device type 1 and the chat room id, then
 * stores handsType as given without checking it.
 */
package com.jallerex.ydtalk.model.user;

import com.jallerex.ydtalk.module.ppt.bean.BaseChatroomRequest;

public class HandUpDownRequest extends BaseChatroomRequest {
    private int handsType;

    public HandUpDownRequest(String chatroomId, String userId, String token, int handsType){
        setCommand("STUDENT_HANDS_UP_AND_DOWN");
        setSourceId(userId);
        setUserId(userId);
        setToken(token);
        setRequestTime(System.currentTimeMillis());
        setDeviceType(1);
        setChatroomId(chatroomId);
        this.handsType = handsType;
    }

    public int getHandsType() {
        return handsType;
    }

    public void setHandsType(int handsType) {
        this.handsType = handsType;
    }
}
