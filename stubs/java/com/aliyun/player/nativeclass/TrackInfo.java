// Stand-in for the Aliyun player SDK (not served; a renderer): one track of the source.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type {
        TYPE_VIDEO,
        TYPE_VOD
    }

    private final int videoHeight;

    public TrackInfo(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The stand-in makes only video tracks; a URL source has no VOD definitions. */
    public String getVodDefinition() {
        return null;
    }
}
