/*
 * Wraps a broadcast receiver for volume changes. registerVolumeReceiver adds it once, and each
 * broadcast for the system stream makes onReceive read the current level and pass it on.
 * unregisterVolumeReceiver removes it again; both calls go through the same stored Context.
 */
package com.jallerex.ydtalk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reports the system stream's volume (the stream the classroom hands to the volume keys) whenever it
 * changes, between registerVolumeReceiver and unregisterVolumeReceiver.
 */
public class VolumeChangeObserver {
    /**
     * The action and the extra are written as strings because the platform does not expose them as
     * public constants.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final int STREAM = AudioManager.STREAM_SYSTEM;

    private final Context context;
    private final AudioManager audioManager;
    private OnVolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume);
    }

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // Only the AudioManager is taken from the application context. The receiver is registered
        // on context exactly as it was passed in.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public int getMaxSystemVolume() {
        return audioManager.getStreamMaxVolume(STREAM);
    }

    public void registerVolumeReceiver() {
        // A second register call is ignored, so the receiver is never added twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts for other streams, such as music or ring, are dropped. The listener
                // gets the level read at that moment, from 0 to getMaxSystemVolume().
                if (listener != null && VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == STREAM) {
                    listener.onVolumeChange(audioManager.getStreamVolume(STREAM));
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterVolumeReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Reset so that a later register can add a new receiver and a second unregister does
            // nothing.
            receiver = null;
        }
    }
}
