/*
 * Connects an audio-first live room through the RTC SDK engine behind the IRTCHelper contract. The
 * local user joins as audience, publishes only microphone audio while speaking is on, and shows
 * one remote user's camera or screen track. initialize must run first, because it creates the
 * engine and registers the two listener objects that carry every asynchronous result back. Joining
 * runs on a background thread and is retried from the join-result callback. Turning the mic on or
 * off goes through a role change or an unpublish whose callback finishes the step, and remote
 * track events all go through updateRemoteDisplay, which keeps the show flags and notifies
 * mCallback.
 */
package com.jallerex.ydtalk.module.rtc.ali;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.jallerex.ydtalk.module.rtc.IRTCHelper;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

public class AliRTCHelper extends IRTCHelper {

    // Server error handling
    private static final int SOPHON_SERVER_ERROR_POLLING = 0x02010105;   //Poll the server error
    private static final int SOPHON_RESULT_SIGNAL_HEARTBEAT_TIMEOUT = 0x0102020C; //Heartbeat timed out
    // Media module error handling
    private static final int SOPHON_AUDIO_RECORDING_ERROR = 0x01040404;  //Audio recording module error
    private static final int SOPHON_AUDIO_PLAYER_ERROR = 0x01040405;  //Audio playback module error


    /**
     * Kept so updateRemoteDisplay can build the remote container lazily, long after initialize
     * returns.
     */
    private Context mContext = null;
    private AliRtcEngine mEngine;
    /**
     * Stays null until the first remote track event, so getVideoView returns null before then.
     */
    private LinearLayout mRemoteView;
    /**
     * User whose track was last started; starts empty, so a "no video" event cannot match it until
     * some track has been shown.
     */
    private String teacherId = "";
    /**
     * Camera and screen show flags; together they record which remote tracks are on display, so
     * start and stop callbacks fire only on a change.
     */
    private boolean isShowRTC = false;
    private boolean isShowScreen = false;
    /**
     * Desired mic state, read by the role-change and unpublish callbacks to decide whether to
     * publish audio or fall back to audience.
     */
    private boolean isOpen;
    /**
     * Counts join attempts since the last success or give-up; connect increments it and
     * onJoinChannelResult reads and resets it.
     */
    private int joinCount = 0;/*加入房间次数*/


    //初始化实例
    @Override
    protected void initialize(Context context) {
        // Listeners are set before any join, so join, publish and error results always reach
        // mEventListener and mEngineNotify.
        this.mContext = context;
        mEngine = AliRtcEngine.getInstance(context.getApplicationContext());
        mEngine.setRtcEngineNotify(mEngineNotify);
        mEngine.setRtcEngineEventListener(mEventListener);

        //初始化构建对象引擎对象
        mEngine.setAutoPublish(false, true);
        //只发音频,接收音视频
        mEngine.setAudioOnlyMode(false);
        // The interactive live profile is what lets setClientRole switch between audience and
        // speaker later.
        mEngine.setChannelProfile(ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile.AliRTCSDK_Interactive_live);

        //不发送视频
        mEngine.configLocalCameraPublish(false);
        mEngine.enableSpeakerphone(true);
    }

    @Override
    protected void connect() {
        // Incremented before the thread starts, so the retry check in onJoinChannelResult sees the
        // count of this attempt: the third failed join in a row gives up.
        joinCount++;
        new Thread() {
            @Override
            public void run() {
                // Built fresh for each attempt from the base-class room and user info; if building
                // throws, authInfo is null and is passed to joinChannel as is.
                AliRtcAuthInfo authInfo = generateAuthInfo();
                //加入通话房间
                mEngine.joinChannel(authInfo, userInfo.getOpenId());
            }
        }.start();
    }

    @Override
    protected void destroy() {
        // Stops the player and capture started on a successful join, then leaves; does nothing if
        // initialize never ran. The show flags and joinCount are not reset here.
        if (mEngine != null) {
            mEngine.stopAudioPlayer();
            mEngine.stopAudioCapture();
            mEngine.leaveChannel();
        }
    }

    @Override
    protected View getVideoView() {
        return mRemoteView;
    }

    @Override
    protected void setMicEnable(boolean speakable) {
        if (mEngine != null) {
            // Recorded before any engine call, because the resulting callbacks read it to finish
            // the change.
            isOpen = speakable;
            if (speakable) {
                // Turning on only changes role; onUpdateRoleNotify then enables and publishes
                // local audio.
                mEngine.setClientRole(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_Interactive);
            } else {
                // Turning off republishes without audio; onUnpublishResult, on success, then drops
                // back to the audience role.
                mEngine.configLocalAudioPublish(false);
                mEngine.publish();
            }
        }
    }

    @Override
    protected void setAudioMute(boolean mute) {
        if (mEngine != null) {
            // Silences playback of every remote user; the local microphone is untouched.
            mEngine.muteAllRemoteAudioPlaying(mute);
        }
    }

    @Override
    protected void setPlayOutVolumn(int volumn) {
        mEngine.setPlayoutVolume(volumn);
    }

    private final AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {

        @Override
        public void onAudioPlayingStateChanged(AliRtcEngine.AliRtcAudioPlayingStatus alirtcaudioplayingstatus, int i) {

        }

        @Override
        public void onRemoteUserOnLineNotify(String s) {

        }

        @Override
        public void onRemoteUserOffLineNotify(String s) {

        }

        @Override
        public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {
            // Unpublishing is treated as the user now having no video, which can stop the tracks
            // shown for that user.
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            updateRemoteDisplay(uid, videoTrack);
        }

        @Override
        public void onSubscribeChangedNotify(String s, AliRtcEngine.AliRtcAudioTrack alirtcaudiotrack, AliRtcEngine.AliRtcVideoTrack alirtcvideotrack) {

        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int i) {

        }

        @Override
        public void onFirstFramereceived(String s, String s1, String s2, int i) {

        }

        @Override
        public void onFirstRemoteVideoFrameDrawn(String s, AliRtcEngine.AliRtcVideoTrack alirtcvideotrack) {

        }

        @Override
        public void onFirstLocalVideoFrameDrawn() {

        }

        @Override
        public void onFirstPacketSent(String s, String s1, String s2, int i) {
            /*发布频道结果*/
            mCallback.onPublishResult(i);
        }

        @Override
        public void onFirstPacketReceived(String s, String s1, String s2, int i) {

        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int i) {

        }

        @Override
        public void onBye(int reason) {
            /*踢出房间*/
            mCallback.kickOut();
        }

        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] aliStatusInfos, int i) {

        }

        @Override
        public void onAliRtcStats(ALI_RTC_INTERFACE.AliRtcStats alirtcstats) {

        }

        @Override
        public void onUserAudioMuted(String s, boolean b) {

        }

        @Override
        public void onUserVideoMuted(String s, boolean b) {

        }

        @Override
        public void onUserAudioInterruptedBegin(String s) {

        }

        @Override
        public void onUserAudioInterruptedEnded(String s) {

        }

        @Override
        public void onUserWillBecomeActive(String s) {

        }

        @Override
        public void onUserWillResignActive(String s) {

        }
    };

    private final AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {

        @Override
        public void onOccurError(int error) {
            // Only four error codes are acted on; processOccurError ignores the rest.
            processOccurError(error);
        }

        @Override
        public void onOccurWarning(int error) {

        }

        @Override
        public void onConnectionLost() {

        }

        @Override
        public void onTryToReconnect() {

        }

        @Override
        public void onConnectionRecovery() {

        }

        @Override
        public void onJoinChannelResult(int result) {
            if (result == 0) {//成功加入房间
                // Reset so a later reconnect gets a fresh set of three attempts.
                joinCount = 0;
                mEngine.startAudioPlayer();
                mEngine.startAudioCapture();
                // Joins as audience; playback and capture start before the role is set.
                mEngine.setClientRole(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_live);
            } else {
                // Trace: the first connect sets the count to 1, and a failure retries to 2, then
                // to 3; the third failure calls onJoinFailedCallBack instead of connecting again.
                if (joinCount == 3) {//加入房间失败
                    joinCount = 0;
                    mCallback.onJoinFailedCallBack();
                } else {
                    connect();
                }
            }
        }

        @Override
        public void onLeaveChannelResult(int i) {

        }

        @Override
        public void onPublishResult(int i, String s) {
            Log.i("", "");
        }

        @Override
        public void onUnpublishResult(int result) {
            // Acts only when the mic is meant to be off, so an unpublish during mic-on is not
            // turned into a role drop.
            if (!isOpen) {
                if (result == 0) {
                    mEngine.setClientRole(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_live);
                }
            }
        }

        @Override
        public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {
            // The subscribed video track goes through the same display logic as a track-available
            // notice.
            updateRemoteDisplay(uid, videoTrack);
        }

        @Override
        public void onUnsubscribeResult(int i, String s) {

        }

        @Override
        public void onUpdateRoleNotify(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role oldRole, ALI_RTC_INTERFACE.AliRTCSDK_Client_Role newRole) {
            // Fires on every role change, including the audience role set after joining, so audio
            // is published whenever isOpen is true at that moment.
            if (isOpen) {
                mEngine.configLocalAudioPublish(true);
                mEngine.publish();
            }
        }

        @Override
        public void onNetworkQualityChanged(String s, AliRtcEngine.AliRtcNetworkQuality alirtcnetworkquality, AliRtcEngine.AliRtcNetworkQuality alirtcnetworkquality1) {

        }

        @Override
        public void onPerformanceLow() {

        }

        @Override
        public void onPermormanceRecovery() {

        }

        @Override
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality) {

        }
    };

    /**
     * 生成鉴权结构体
     */
    private AliRtcAuthInfo generateAuthInfo() {
        AliRtcAuthInfo authInfo = null;
        try {
            authInfo = new AliRtcAuthInfo();
            // Every field comes from the base-class room and user info; the user id matches the
            // one passed to joinChannel.
            authInfo.setConferenceId(classRoomInfo.getChannelID());
            authInfo.setAppid(classRoomInfo.getAliAppID());
            authInfo.setNonce(classRoomInfo.getAliNonce());
            authInfo.setUserId(userInfo.getOpenId());
            authInfo.setToken(classRoomInfo.getAliyunToken());
            authInfo.setTimestamp(Long.valueOf(classRoomInfo.getAliTimestamp()));
            // Any exception while filling fields is printed and turns the result into null.
            authInfo.setGslb(new String[]{"https://rgslb.rtc.aliyuncs.com"});
        } catch (Exception e) {
            e.printStackTrace();
            authInfo = null;
        }
        return authInfo;
    }

    //处理服务器错误信息
    private void processOccurError(int error) {
        switch (error) {
            // Heartbeat and polling failures are both reported as a server timeout.
            case SOPHON_RESULT_SIGNAL_HEARTBEAT_TIMEOUT:
            case SOPHON_SERVER_ERROR_POLLING:
                mCallback.onSeverTimeoutLisener();
                break;
            // Audio recording and playback failures are both reported through
            // onVideoFailedCallBack.
            case SOPHON_AUDIO_RECORDING_ERROR:
            case SOPHON_AUDIO_PLAYER_ERROR:
                mCallback.onVideoFailedCallBack();
                break;
            default:
                break;
        }
    }

    //根据远端视频轨道更新显示状态
    private void updateRemoteDisplay(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        // The container is created on the first remote event and reused after that; it fills its
        // parent, because the wrap-content sizes are overwritten.
        if (mRemoteView == null) {
            mRemoteView = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mRemoteView.setLayoutParams(params);
        }


        // A "no video" event from the user whose track was last shown stops each track that is
        // showing. When camera and screen are both on, onVideoTrackStop fires twice. uid must not be
        // null.
        if (uid.equals(teacherId) && videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
            if (isShowRTC) {
                isShowRTC = false;
                mCallback.onVideoTrackStop();
            }
            if (isShowScreen) {
                isShowScreen = false;
                mCallback.onVideoTrackStop();
            }
        } else {
            if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                // The flags hold the tracks on show, so start callbacks fire once per change of
                // tracks until they are stopped. The sender becomes the tracked user.
                if (!isShowRTC || isShowScreen) {
                    isShowRTC = true;
                    isShowScreen = false;
                    teacherId = uid;
                    mCallback.onVideoTrackStart(videoTrack);
                    mCallback.onVideoPreload(true);
                    mCallback.onRemoteTrackAvailableNotify(uid, videoTrack, mEngine);
                }
            } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
                    || videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                // The screen, alone or with the camera.
                boolean withCamera = videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth;
                // Trace: with only the camera shown, Both starts (both flags become true); a
                // repeated Both does nothing; a later Screen starts again and clears the camera
                // flag. Tracks other than these, such as "no video" from another user, change
                // nothing.
                if (!isShowScreen || isShowRTC != withCamera) {
                    isShowScreen = true;
                    isShowRTC = withCamera;
                    teacherId = uid;
                    mCallback.onVideoTrackStart(videoTrack);
                    mCallback.onVideoPreload(true);
                    mCallback.onRemoteTrackAvailableNotify(uid, videoTrack, mEngine);
                }
            }
        }

    }
}
