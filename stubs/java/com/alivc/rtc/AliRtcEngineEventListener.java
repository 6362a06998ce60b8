// Stand-in for the Aliyun RTC SDK (not served): the engine's event callbacks.
package com.alivc.rtc;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;

public interface AliRtcEngineEventListener {
    void onJoinChannelResult(int result);

    void onLeaveChannelResult(int result);

    void onPublishResult(int result, String publishId);

    void onUnpublishResult(int result);

    void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack);

    void onUnsubscribeResult(int result, String uid);

    void onUpdateRoleNotify(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role oldRole, ALI_RTC_INTERFACE.AliRTCSDK_Client_Role newRole);

    void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality);

    void onOccurError(int error);

    void onOccurWarning(int warning);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void onPerformanceLow();

    void onPermormanceRecovery();

    void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality);
}
