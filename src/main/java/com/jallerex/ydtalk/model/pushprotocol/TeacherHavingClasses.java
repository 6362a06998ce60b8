/*
 * Carries a class-status push message: the chat room, the teaching teacher's user id and the
 * room's current status as a short. The four status constants run 0 to 3, from created through
 * initialised and started to finished. The setter accepts any short, so values outside 0..3 are
 * not rejected here.
 */
package com.jallerex.ydtalk.model.pushprotocol;

public class TeacherHavingClasses {
    /**
     * The constants are typed short to match classRoomStatus, so they can be assigned to it or
     * compared with it without a cast.
     */
    public static final short CLASSROOM_STATUS_CREATE = 0; // 创建时状态
    public static final short CLASSROOM_STATUS_INITIAL = 1; // 课程初始化完成状态
    public static final short CLASSROOM_STATUS_CLASS_BEGINS = 2; // 课程已经开始或者进行中
    public static final short CLASSROOM_STATUS_CLASS_OVER = 3; // 课程已经结束状态

    private long chatroomId;
    private int teacherUserId; // 授课老师UserId
    private short classRoomStatus; // 教室课程实时状态

    public long getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(long chatroomId) {
        this.chatroomId = chatroomId;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public short getClassRoomStatus() {
        return classRoomStatus;
    }

    public void setClassRoomStatus(short classRoomStatus) {
        this.classRoomStatus = classRoomStatus;
    }
}
