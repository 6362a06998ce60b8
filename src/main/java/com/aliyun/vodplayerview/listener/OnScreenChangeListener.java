/*
 * Callback that reports the screen mode as FIX_MODE_SMALL or FIX_MODE_FULL.
 */
package com.aliyun.vodplayerview.listener;

/**
 * 屏幕模式
 */
public interface OnScreenChangeListener {
    int FIX_MODE_SMALL = 1;
    int FIX_MODE_FULL = 2;

    void onScreenMode(int mode);
}
