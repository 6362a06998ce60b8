/*
 * Result object holding one classroom's details: name, channel and sid, teacher, status, class
 * type, hand-up and playback flags, a group of ali-prefixed values, video size and report status.
 * It extends BaseResult and implements Serializable, so it can be written with Java serialization,
 * for example into an Android Intent or Bundle extra. Every member is a plain getter or setter
 * with no checks or conversion, so any field never set stays null, false or 0.
 */
package com.jallerex.ydtalk.model.classroom;

import com.belritia.im.kit.http.BaseResult;

import java.io.Serializable;

public class ClassRoomInfo extends BaseResult implements Serializable {
    private String classRoomName;

    /**
     * This total is kept as a String, so callers must parse it themselves and handle null or
     * non-numeric text.
     */
    private String liveUserTotal;

    private String channelID;

    private String sid;

    private String teacherId;
    private String teacherName;

    private String avatarUrl;

    /**
     * An int code whose meaning comes from whoever fills this object, since no logic in this class
     * reads it.
     */
    private int classRoomStatus;

    private String cloudType;

    private String classType;

    /**
     * A String rather than a boolean, so any comparison depends on the exact text the source
     * sends.
     */
    private  String canHandup;

    //  是否课后能查看
    private boolean palyBackground;

    /**
     * These four ali-prefixed values are stored exactly as given, and nothing in this class checks
     * them or links them to each other.
     */
    private String aliAppID;
    private String aliNonce;
    private String aliTimestamp;

    private String aliyunToken;

    private int videoSize;

    // 是否打开报表
    private int reportStatus;

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getClassRoomName() {
        return classRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        this.classRoomName = classRoomName;
    }

    public String getLiveUserTotal() {
        return liveUserTotal;
    }

    public void setLiveUserTotal(String liveUserTotal) {
        this.liveUserTotal = liveUserTotal;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCloudType() {
        return cloudType;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public int getClassRoomStatus() {
        return classRoomStatus;
    }

    public void setClassRoomStatus(int classRoomStatus) {
        this.classRoomStatus = classRoomStatus;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public boolean isPalyBackground() {
        return palyBackground;
    }

    public void setPalyBackground(boolean palyBackground) {
        this.palyBackground = palyBackground;
    }

    public String getCanHandup() {
        return canHandup;
    }

    public void setCanHandup(String canHandup) {
        this.canHandup = canHandup;
    }

    public String getAliAppID() {
        return aliAppID;
    }

    public void setAliAppID(String aliAppID) {
        this.aliAppID = aliAppID;
    }

    public String getAliNonce() {
        return aliNonce;
    }

    public void setAliNonce(String aliNonce) {
        this.aliNonce = aliNonce;
    }

    public String getAliTimestamp() {
        return aliTimestamp;
    }

    public void setAliTimestamp(String aliTimestamp) {
        this.aliTimestamp = aliTimestamp;
    }

    public String getAliyunToken() {
        return aliyunToken;
    }

    public void setAliyunToken(String aliyunToken) {
        this.aliyunToken = aliyunToken;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }
}
