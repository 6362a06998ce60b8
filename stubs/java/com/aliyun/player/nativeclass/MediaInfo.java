// Stand-in for the Aliyun player SDK (not served; a renderer): what preparing a source found out.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private int duration;

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
