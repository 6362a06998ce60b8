/*
 * Wraps one event for the classroom UI in one of two shapes: an IMType with its Response, or a
 * MediaModle alone. Each constructor fills only its own shape and leaves the other fields null, so
 * a reader checks type or modle before using the other fields. The setters can later mix the two
 * shapes.
 */
package com.jallerex.data.action;

import com.jallerex.data.Response;

public class IMAction {
    /**
     * Leaves modle null.
     */
    public IMAction(IMType type, Response data) {
        this.type = type;
        this.response = data;
    }

    /**
     * Leaves type and response null.
     */
    public IMAction(MediaModle modle) {
        this.modle = modle;
    }

    /**
     * Commands from the class session, such as class start and end, hand-raising, microphone,
     * window size, removing a user, accompaniment, heartbeat, courseware display and stopping the
     * live stream.
     */
    public enum IMType {
        /*
                  开始上课
         */
        beginClass,

        /*
                 下课
         */
        overClass,
        /*
                 允许举手
         */
        allowHandUp,
        /*
                 禁止举手
         */
        prohibitHandUp,
        /*
                学生申请举手:学生用
         */
        applyHandUp,
        /*
                学生取消举手:学生用
         */
        cancelHandUp,
        /*
                清空举手
         */
        cleanHandUp,
        /*
                允许麦克风
         */
        readyMic,
        /*
                下麦
         */
        overMic,

        openMic,
        closeMic,
        /*
                禁言
         */
        prohibitMic,
        /*
                清空禁言
         */
        clearProhibitMic,
        /*
                大窗口
         */
        rtcBigWindown,
        /*
                小窗口
         */
        rtcSmallWindown,
        /*
                踢人
         */
        forcedOffline,
        /*
                开启伴奏
         */
        openAccompaniment,
        /*
                关闭伴奏
         */
        closeAccompaniment,
        /*
                心跳接口
         */
        autoReport,
        /*
                显示课件
         */
        showCourseware,

        /*
                停止直播
         */
        stopLive
    }


    /**
     * The mode for media control, either free mode or teacher mode according to the constant
     * comments.
     */
    public enum MediaModle {
        /*
                自由模式
         */
        freeModle,
        /*
                老师模式
         */
        teacherModle
    }

    private IMType type;
    private MediaModle modle;
    /**
     * Holds the payload for an IMType action; it stays null for a MediaModle action.
     */
    private Response response;

    public IMType getType() {
        return type;
    }

    public void setType(IMType type) {
        this.type = type;
    }

    public MediaModle getModle() {
        return modle;
    }

    public void setModle(MediaModle modle) {
        this.modle = modle;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
