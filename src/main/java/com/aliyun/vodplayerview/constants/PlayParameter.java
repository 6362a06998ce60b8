/*
 * Holds one static, writable play URL shared by the whole process.
 */
package com.aliyun.vodplayerview.constants;

/**
 * 播放参数
 */
public class PlayParameter {
    public static String PLAY_PARAM_URL = "";
}
