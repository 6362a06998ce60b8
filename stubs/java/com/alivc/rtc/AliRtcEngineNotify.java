// Stand-in for the Aliyun RTC SDK (not served): the engine's notices about the channel and remote users.
package com.alivc.rtc;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

public interface AliRtcEngineNotify {
    void onAudioPlayingStateChanged(AliRtcEngine.AliRtcAudioPlayingStatus status, int volume);

    void onRemoteUserOnLineNotify(String uid);

    void onRemoteUserOffLineNotify(String uid);

    void onRemoteUserUnPublish(AliRtcEngine engine, String uid);

    void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onParticipantSubscribeNotify(AliSubscriberInfo[] subscribers, int count);

    void onFirstFramereceived(String uid, String videoTrack, String audioTrack, int timeCost);

    void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onFirstLocalVideoFrameDrawn();

    void onFirstPacketSent(String uid, String videoTrack, String audioTrack, int timeCost);

    void onFirstPacketReceived(String uid, String videoTrack, String audioTrack, int timeCost);

    void onParticipantUnsubscribeNotify(AliParticipantInfo[] participants, int count);

    void onBye(int reason);

    void onParticipantStatusNotify(AliStatusInfo[] statuses, int count);

    void onAliRtcStats(ALI_RTC_INTERFACE.AliRtcStats stats);

    void onUserAudioMuted(String uid, boolean muted);

    void onUserVideoMuted(String uid, boolean muted);

    void onUserAudioInterruptedBegin(String uid);

    void onUserAudioInterruptedEnded(String uid);

    void onUserWillBecomeActive(String uid);

    void onUserWillResignActive(String uid);
}
