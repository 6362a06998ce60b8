/*
 * Defines the kinds of notification that can be stored, grouped as friend events, group events and
 * custom notices, and classifies each one through isNotify. The classification is a fixed switch
 * over the constants, so it changes only when that list is edited.
 */
package com.belritia.arrow.core.buf.db.bean;

public enum NotifyType {

    /** 好友相关 */
    ADDFRIEND, // 添加好友

    RESOUTOF_ADDFRIEND, // 添加好友结果

    DELETE_FRIEND, // 删除好友

    /** 群组相关 */

    ADDGROUP, // 申请加群

    ADDGROUP_MEMBER_ADMIN, // 申请加群（需要管理员处理）

    ADDGROUP_MEMBER_USER, // 申请加群（需要某人处理）

    RESULTOF_ADDGROUP_MEMBER_ADMIN, // 申请加群结果提交到管理员

    RESULTOF_ADDGROUP_MEMBER_USER, // 申请加群结果提交到申请人

    DELETE_GROUP, // 删除群

    DELETEGROUP_MEMBER_ADMIN, // 删除群成员

    DELETEGROUP_MEMBER_USER, // 删除群中用户

    CREATEGROUP,

    MODIFY_GROUP_INFO_NOTIFY_ALL_GROUP_MEMBERS, // 修改群信息通知所有群成员

    /**
     * 自定义通知
     */
    CUSTOM_NOTIFY,

    GROUP_CREATE_UPDATE;



    /**
     * Returns true for each of the fifteen constants currently declared, because every one is
     * listed in the fall-through cases below; a newly added constant counts only once it is added
     * here.
     */
    public boolean isNotify() {
        boolean isNotify = false;
        switch (this) {
            case ADDFRIEND:
            case RESOUTOF_ADDFRIEND:
            case DELETE_FRIEND:
            case ADDGROUP:
            case ADDGROUP_MEMBER_ADMIN:
            case ADDGROUP_MEMBER_USER:
            case RESULTOF_ADDGROUP_MEMBER_ADMIN:
            case RESULTOF_ADDGROUP_MEMBER_USER:
            case DELETE_GROUP:
            case DELETEGROUP_MEMBER_ADMIN:
            case DELETEGROUP_MEMBER_USER:
            case CREATEGROUP:
            case MODIFY_GROUP_INFO_NOTIFY_ALL_GROUP_MEMBERS:
            case CUSTOM_NOTIFY:
            case GROUP_CREATE_UPDATE:
                isNotify = true;
                break;
            // Reached only by a constant missing from the case list, which then reports false.
            default:
                break;
        }
        return isNotify;
    }

}
