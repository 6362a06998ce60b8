/*
 * Single callback that receives the TrackInfo of the newly selected track.
 */
package com.aliyun.vodplayerview.listener;

import com.aliyun.player.nativeclass.TrackInfo;

/**
 * Track切换Listener
 */
public interface OnTrackChangeListener {
    void onTrackChange(TrackInfo trackInfo);
}
