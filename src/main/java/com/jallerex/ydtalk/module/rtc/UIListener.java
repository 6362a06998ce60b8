/*
 * Declares callbacks for playback state and failure or ready display.
 */
package com.jallerex.ydtalk.module.rtc;

public interface UIListener {
    void isPlaying(boolean is_play);

    void isFailShow(boolean is_show);

    void isReadyShow(boolean is_show);
}
