// Stand-in for the Aliyun RTC SDK (not served): the channel auth the engine joins with.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    String conferenceId;
    String userId;

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setAppid(String appid) {
    }

    public void setNonce(String nonce) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
    }

    public void setTimestamp(long timestamp) {
    }

    public void setGslb(String[] gslb) {
    }
}
