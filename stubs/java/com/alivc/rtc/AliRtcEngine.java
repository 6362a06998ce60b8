// Stand-in for the Aliyun RTC SDK engine (not served; a media device and service that cannot be had here).
// No audio or video moves. Joining a channel (with an app id, a token and an unexpired timestamp), changing the
// client role, publishing and unpublishing succeed and are reported through the SDK's listeners, on the calling
// thread, as the SDK reports them. Another party in the channel (the teacher, played by a test or the start
// command) publishes through publishRemote; the engine in that channel is told of its tracks and subscribes.
package com.alivc.rtc;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.webrtc.ali.ContextUtils;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;

public class AliRtcEngine {
    /** Result of a join without usable auth info, or while already in a channel (this stand-in's own code). */
    public static final int ERR_JOIN_BAD_PARAM = 1;
    /** Result of a publish outside a channel or in the audience role (this stand-in's own code). */
    public static final int ERR_PUBLISH_NOT_ALLOWED = 2;

    private static AliRtcEngine instance;
    /** channel → the video track each other party publishes there, as the service knows it. */
    private static final Map<String, Map<String, AliRtcVideoTrack>> remoteTracks = new HashMap<>();

    private AliRtcEngineNotify notify;
    private AliRtcEngineEventListener listener;
    private ALI_RTC_INTERFACE.AliRTCSDK_Client_Role role = ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_live;
    private boolean audioPublish = true;
    private boolean cameraPublish = true;
    private boolean audioPublished;
    private boolean cameraPublished;
    private String channel;
    private String userId;
    private boolean autoSubscribe;
    private boolean remoteAudioMuted;
    private int playoutVolume = 100;
    private int refusedJoins;

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    // Only the values the app names; the others are types its listeners receive.
    public enum AliRtcAudioTrack {
    }

    public enum AliRtcAudioPlayingStatus {
    }

    public enum AliRtcNetworkQuality {
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeFill
    }

    public static class AliVideoCanvas {
        public View view;
        public AliRtcRenderMode renderMode;
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            ContextUtils.initialize(context.getApplicationContext());
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.notify = notify;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.listener = listener;
    }

    /**
     * Only autoSubscribe is kept. The autoPublish flag is ignored, so nothing is sent until
     * publish() is called, where the real SDK publishes by itself after the join.
     */
    public void setAutoPublish(boolean autoPublish, boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }

    /**
     * Has no effect here, and neither do the channel profile and speakerphone calls below, where
     * the real SDK changes what it sends or where it plays.
     */
    public void setAudioOnlyMode(boolean audioOnly) {
    }

    public void setChannelProfile(ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile profile) {
    }

    public void configLocalCameraPublish(boolean enable) {
        cameraPublish = enable;
    }

    public void configLocalAudioPublish(boolean enable) {
        audioPublish = enable;
    }

    public void enableSpeakerphone(boolean enable) {
    }

    public void joinChannel(AliRtcAuthInfo auth, String userName) {
        int result = ERR_JOIN_BAD_PARAM;
        synchronized (this) {
            // The token is never checked with a service, as the real SDK's join would check it. A
            // join passes when the fields are non-empty, the timestamp in seconds times 1000 is
            // still ahead of the clock, and no channel is held.
            if (channel == null && auth != null && !empty(auth.conferenceId) && !empty(auth.userId) && !empty(auth.appid)
                    && !empty(auth.token) && auth.timestamp * 1000 > System.currentTimeMillis()) {
                channel = auth.conferenceId;
                userId = auth.userId;
                result = 0;
            }
            refusedJoins = result == 0 ? 0 : refusedJoins + 1;
        }
        if (listener != null) {
            listener.onJoinChannelResult(result);
        }
        Map<String, AliRtcVideoTrack> published;
        synchronized (AliRtcEngine.class) {
            published = result == 0 && remoteTracks.containsKey(auth.conferenceId)
                    ? new LinkedHashMap<>(remoteTracks.get(auth.conferenceId)) : new HashMap<>();
        }
        for (Map.Entry<String, AliRtcVideoTrack> track : published.entrySet()) {
            remoteTrack(auth.conferenceId, track.getKey(), track.getValue());
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Another party in the channel publishes this video track (AliRtcVideoTrackNo: stops publishing). The engine
     * in that channel hears of it as the SDK tells of a remote user's tracks, and of its subscription.
     */
    public static void publishRemote(String channel, String uid, AliRtcVideoTrack track) {
        AliRtcEngine engine;
        synchronized (AliRtcEngine.class) {
            remoteTracks.computeIfAbsent(channel, k -> new LinkedHashMap<>()).put(uid, track);
            engine = instance;
        }
        if (engine != null) {
            engine.remoteTrack(channel, uid, track);
        }
    }

    private void remoteTrack(String inChannel, String uid, AliRtcVideoTrack track) {
        synchronized (this) {
            if (!inChannel.equals(channel) || notify == null) {
                return;
            }
        }
        if (track == AliRtcVideoTrack.AliRtcVideoTrackNo) {
            notify.onRemoteUserUnPublish(this, uid);
            return;
        }
        // The audio track is always null, because this stub's AliRtcAudioTrack has no values,
        // while the real SDK names the remote user's audio track here.
        notify.onRemoteTrackAvailableNotify(uid, null, track);
        if (autoSubscribe && listener != null) {
            listener.onSubscribeResult(uid, 0, track, null);
        }
    }

    public void leaveChannel() {
        synchronized (this) {
            if (channel == null) {
                return;
            }
            channel = null;
            audioPublished = false;
            cameraPublished = false;
            role = ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_live;
        }
        if (listener != null) {
            listener.onLeaveChannelResult(0);
        }
    }

    public void setClientRole(ALI_RTC_INTERFACE.AliRTCSDK_Client_Role newRole) {
        ALI_RTC_INTERFACE.AliRTCSDK_Client_Role oldRole;
        boolean unpublished;
        synchronized (this) {
            oldRole = role;
            role = newRole;
            // An audience member sends nothing, so lowering the role ends any publishing.
            unpublished = newRole == ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_live
                    && (audioPublished || cameraPublished);
            if (unpublished) {
                audioPublished = false;
                cameraPublished = false;
            }
            if (channel == null || oldRole == newRole) {
                return;
            }
        }
        if (listener != null) {
            if (unpublished) {
                listener.onUnpublishResult(0);
            }
            listener.onUpdateRoleNotify(oldRole, newRole);
        }
    }

    /**
     * Sends what configLocalAudioPublish/configLocalCameraPublish allow. With nothing allowed it unpublishes.
     */
    public void publish() {
        long start = System.currentTimeMillis();
        boolean wasPublishing;
        boolean startsAudio;
        synchronized (this) {
            if (channel == null || (role != ALI_RTC_INTERFACE.AliRTCSDK_Client_Role.AliRTCSDK_Interactive
                    && (audioPublish || cameraPublish))) {
                if (listener != null) {
                    listener.onPublishResult(ERR_PUBLISH_NOT_ALLOWED, "");
                }
                return;
            }
            wasPublishing = audioPublished || cameraPublished;
            startsAudio = audioPublish && !audioPublished;
            audioPublished = audioPublish;
            cameraPublished = cameraPublish;
        }
        if (!audioPublished && !cameraPublished) {
            if (wasPublishing && listener != null) {
                listener.onUnpublishResult(0);
            }
            return;
        }
        if (listener != null) {
            listener.onPublishResult(0, userId);
        }
        if (startsAudio && notify != null) {
            notify.onFirstPacketSent(userId, cameraPublished ? "camera" : "", "mic",
                    (int) (System.currentTimeMillis() - start));
        }
    }

    /**
     * This and the three audio player and capture calls below open no device, unlike the real SDK,
     * which starts or stops playout and the microphone.
     */
    public void startAudioPlayer() {
    }

    public void stopAudioPlayer() {
    }

    public void startAudioCapture() {
    }

    public void stopAudioCapture() {
    }

    public void muteAllRemoteAudioPlaying(boolean mute) {
        remoteAudioMuted = mute;
    }

    public void setPlayoutVolume(int volume) {
        playoutVolume = volume;
    }

    /**
     * Ignores the canvas, so nothing is drawn into its view, where the real SDK renders the remote
     * user's track there.
     */
    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
    }

    /** What the service sees of this engine: its channel and user, role, what it sends, and how it plays the room. */
    @Override
    public synchronized String toString() {
        if (channel == null) {
            return "not in a channel, " + refusedJoins + " joins refused";
        }
        return "in " + channel + " as " + userId + ", role " + role + (audioPublished ? ", publishing audio" : "")
                + (cameraPublished ? ", publishing camera" : "") + ", room audio " + (remoteAudioMuted ? "muted" : "playing")
                + ", playout volume " + playoutVolume + "; others publish " + remoteTracks.getOrDefault(channel, new HashMap<>());
    }
}
