// Stand-in for the Aliyun RTC SDK (not served): the channel profile and client role types, and the stats type.
package org.webrtc.alirtcInterface;

public interface ALI_RTC_INTERFACE {
    enum AliRTCSDK_Channel_Profile {
        AliRTCSDK_Interactive_live
    }

    enum AliRTCSDK_Client_Role {
        AliRTCSDK_Interactive, AliRTCSDK_live
    }

    class AliRtcStats {
    }
}
