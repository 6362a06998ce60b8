/*
 * A one-method callback interface whose implementer receives onAutoPlayStarted with no arguments.
 */
package com.aliyun.vodplayerview.listener;

/**
 * 自动播放开始
 */
public interface OnAutoPlayListener {
    void onAutoPlayStarted();
}
