/*
 * Pairs a courseware download URL with its local folder. Both fields start as empty strings rather
 * than null, so callers check for emptiness, not for null.
 */
package com.jallerex.ydtalk.module.ppt.bean;

/**
 * A courseware URL and the folder it was unzipped into; the path stays empty until the unzip succeeds.
 */
public class DownLocalPathBean {
    private String downFileUrl = "";
    private String localPath = "";

    public String getDownFileUrl() {
        return downFileUrl;
    }

    public void setDownFileUrl(String downFileUrl) {
        this.downFileUrl = downFileUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
