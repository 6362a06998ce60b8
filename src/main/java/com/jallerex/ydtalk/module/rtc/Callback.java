/*
 * Lists the events an RTC helper reports to its host: preload, track start and stop, publish
 * results, kick-out, timeouts, join and video failures, remote tracks and state, plus getContext.
 */
package com.jallerex.ydtalk.module.rtc;

import android.content.Context;

import com.alivc.rtc.AliRtcEngine;

public interface Callback {
    void onVideoPreload(boolean isPreload);

    void onVideoTrackStart(AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack);

    void onVideoTrackStop();

    void kickOut();

    void onPublishResult(int result);

    Context getContext();

    void onSeverTimeoutLisener();

    void onJoinFailedCallBack();

    void onVideoFailedCallBack();

    void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, AliRtcEngine mAliRtcEngine);

    void onState(int state);
}
