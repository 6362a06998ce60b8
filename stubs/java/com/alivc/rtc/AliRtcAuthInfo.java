// Stand-in for the Aliyun RTC SDK (not served): the channel auth the engine joins with.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    String conferenceId;
    String userId;
    String appid;
    String token;
    long timestamp;

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * The nonce is dropped here, as is the server list given to setGslb below; the real class
     * keeps both for the join.
     */
    public void setNonce(String nonce) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** When the token expires, in seconds since the epoch. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGslb(String[] gslb) {
    }
}
