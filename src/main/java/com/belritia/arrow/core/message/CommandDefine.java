/*
 * Gathers the numeric command codes of the socket messages as short constants, grouped by high
 * byte: 0x00 for first login, 0x01 for user and account, 0x02 for friends, 0x03 for groups, 0x04
 * for chat messages, 0x06 for notifications, 0x07 for the server error message, and 0x40 for
 * keep-alive and delivery reports. Most codes come in pairs in which the response is the request
 * plus one, as with ADD_FRIENDS_REQUEST 0x201 and ADD_FRIENDS_RESPONSE 0x202. The class holds only
 * constants and no state, so no call order applies.
 */
package com.belritia.arrow.core.message;

/**
 * The command define.
 */
public class CommandDefine {

    /**
     * Two is the size in bytes of a short, the type of every code below. The byte notes on the
     * login codes list the low byte first, so 0x102 is written |02 01| and 0x01 is written |01
     * 00|.
     */
    public static final int START_LEN = 2;

    /**
     * 初次启动手机通讯录查找好友结果消息的注册.
     * |01 00|
     */
    public static final short FIRST_LOGIN_REQUEST = 0x01;

    /**
     * 初次启动手机通讯录查找好友结果消息的应答.
     * |02 00|
     */
    public static final short FIRST_LOGIN_RESPONSE = 0x02;

    /**
     * 除第一次登录外的其他登录的注册.
     * |01 01|
     */
    public static final short SECOND_LOGIN_REQUEST = 0x101;

    /**
     * 除第一次登录外的其他登录的应答.
     * |02 01|
     */
    public static final short SECOND_LOGIN_RESPONSE = 0x102;

    /**
     * 获得使用者信息的请求
     */
    public static final short GET_USER_INFO_REQUEST = 0x103;

    /**
     * 获得使用者信息的应答
     */
    public static final short GET_USER_INFO_RESPONSE = 0x104;

    /**
     * 登出请求
     */
    public static final short LOG_OUT_REQUEST = 0x105;

    /**
     * 登出请求的应答.
     */
    public static final short LOG_OUT_RESPONSE = 0x106;

    /**
     * 修改使用者信息的请求.
     */
    public static final short MODIFY_USER_INFO_REQUEST = 0x107;

    /**
     * 修改使用者信息的应答信息.
     */
    public static final short MODIFY_USER_INFO_RESPONSE = 0x108;

    /**
     * 用户在当前连接断开或者socket正常关闭，清除在线状态的请求
     */
    public static final short USER_CLOSE_SOCKET_REQUEST = 0x109;

    /**
     * The numbering reads like decimal digits written in hex, so 0x109 is followed by 0x110, which
     * is 272 against 265. The values 0x10A to 0x10F are not defined in this class.
     */
    public static final short USER_CLOSE_SOCKET_RESPONSE = 0x110;

    /**
     * 修改密码的请求.
     */
    public static final short MODIFY_PASSWORD_REQUEST = 0x111;

    /**
     * 修改密码的应答.
     */
    public static final short MODIFY_PASSWORD_RESPONSE = 0x112;

    /**
     * 删除当前登录人信息.
     */
    public static final short DELETE_USER_REQUEST = 0x113;
    /**
     * Pairs with DELETE_USER_REQUEST by the plus-one rule: 0x113 + 1 = 0x114.
     */
    public static final short DELETE_USER_RESPONSE = 0x114;

    /**
     * 修改密码通知.
     */
    public static final short MODIFY_PASSWORD_NOTIFY_REQUEST = 0x117;
    /**
     * This pair is declared ahead of 0x115 although it is larger. Declaration order carries no
     * meaning, only each constant's value, and every value in the class is distinct.
     */
    public static final short MODIFY_PASSWORD_NOTIFY_RESPONSE = 0x118;

    /**
     * 用户在其余设备登入服务器的通知
     */
    public static final short USER_LOGIN_WITH_OTHER_DEVICE_REQUEST = 0x115;

    /**
     * 添加好友请求
     */
    public static final short ADD_FRIENDS_REQUEST = 0x201;

    /**
     * 添加好友请求的应答.
     */
    public static final short ADD_FRIENDS_RESPONSE = 0x202;

    /**
     * 删除好友请求
     */
    public static final short DELETE_FRIENDS_REQUEST = 0x203;

    /**
     * 删除好友请求的应答.
     */
    public static final short DELETE_FRIENDS_RESPONSE = 0x204;

    /**
     * 添加好友验证结果请求
     */
    public static final short RESULT_OF_ADD_FRIEND_REQUEST = 0x205;

    /**
     * 添加好友验证结果请求的应答.
     */
    public static final short RESULT_OF_ADD_FRIEND_RESPONSE = 0x206;

    /**
     * 获得好友列表的请求
     */
    public static final short GET_FRIEND_IDS_REQUEST = 0x207;

    /**
     * 获得好友列表的应答.
     */
    public static final short GET_FRIEND_IDS_RESPONSE = 0x208;

    /**
     * 服务器像客户端发出用户添加或者删除好友的通知
     */
    public static final short SEND_FRIEND_IDS_TO_CLIENT_REQUEST = 0x209;

    /**
     * 客户端接收到添加好友和删除好友通知后提示服务器已收到
     */
    public static final short SEND_FRIEND_IDS_TO_CLIENT_RESPONSE = 0x210;

    /**
     * 客户端通过userId列表获得好友详细信息
     */
    public static final short GET_FRIEND_DETAILS_REQUEST = 0x211;

    /**
     * 服务器返回给客户端好友详细信息的应答
     */
    public static final short GET_FRIEND_DETAILS_RESPONSE = 0x212;

    /**
     * 有新用户加好友，服务器发送新用户的信息到客户端
     */
    public static final short SEND_FRIEND_DETAILS_TO_CLIENT_REQUEST = 0x213;

    /**
     * 客户端返回结果
     */
    public static final short SEND_FRIEND_DETAILS_TO_CLIENT_RESPONSE = 0x214;

    /**
     * 通知客户端更新或创建好友的和备注名称
     */
    public static final short SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_REQUEST = 0x215;

    /**
     * 通知客户端完成好友和备注更新
     */
    public static final short SEND_MODIFY_FRIEND_REMARKNAME_TO_SELF_CLIENTS_RESPONSE = 0x216;

    /**
     * 发送屏蔽好友消息
     */
    public static final short SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_REQUEST = 0x217;

    /**
     * 屏蔽好友消息的应答
     */
    public static final short SNED_SHIELD_FRIEND_MESSAGE_TO_SELF_CLIENTS_RESPONSE = 0x218;


    /**
     * 新建群组请求
     */
    public static final short CREATE_GROUP_REQUEST = 0x301;

    /**
     * 新建群组应答
     */
    public static final short CREATE_GROUP_RESPONSE = 0x302;

    /**
     * 删除群组请求
     */
    public static final short DELETE_GROUP_REQUEST = 0x303;

    /**
     * 删除群组应答
     */
    public static final short DELETE_GROUP_RESPONSE = 0x304;

    /**
     * 添加群组成员请求
     */
    public static final short ADD_GROUP_MEMBER_REQUEST = 0x305;

    /**
     * 添加群组应答
     */
    public static final short ADD_GROUP_MEMBER_RESPONSE = 0x306;

    /**
     * 删除群组成员请求
     */
    public static final short DELETE_GROUP_MEMBER_REQUEST = 0x307;

    /**
     * 删除群组成员应答
     */
    public static final short DELETE_GROUP_MEMBER_RESPONSE = 0x308;

    /**
     * 获取特定群组信息请求
     */
    public static final short GET_GROUP_INFO_REQUEST = 0x309;

    /**
     * 获取特定群组信息应答
     */
    public static final short GET_GROUP_INFO_RESPOSNE = 0x310;

    /**
     * 允许或禁止群组被邀请
     */
    public static final short ALLOW_OR_DISALLOW_INVITED_TO_GROUP_REQUEST = 0x311;

    /**
     * 允许或禁止群组被邀请
     */
    public static final short ALLOW_OR_DISALLOW_INVITED_TO_GROUP_RESPONSE = 0x312;

    /**
     * 允许或禁止被增加进群组
     */
    public static final short ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_REQUEST = 0x313;

    /**
     * 允许或禁止被增加进群组响应
     */
    public static final short ALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_RESPONSE = 0x314;

    /**
     * 修改群组信息请求
     */
    public static final short MODIFY_GROUP_INFO_REQUEST = 0x315;

    /**
     * 修改群组信息应答
     */
    public static final short MODIFY_GROUP_INFO_RESPONSE = 0x316;

    /**
     * 发送群组信息给客户端的请求
     */
    public static final short SEND_GROUP_INFO_TO_CLIENT_REQUEST = 0x317;

    /**
     * 发送群组信息给客户端的应答
     */
    public static final short SEND_GROUP_INFO_TO_CLIENT_RESPONSE = 0x318;

    /**
     * 获得群组列表请求
     */
    public static final short GET_GROUP_IDS_REQUEST = 0x319;

    /**
     * 获得群组列表应答
     */
    public static final short GET_GROUP_IDS_RESPONSE = 0x320;

    /**
     * 获得群组成员列表的请求
     */
    public static final short GET_GROUP_MEMBER_IDS_REQUEST = 0x321;

    /**
     * 获得群组成员列表的应答.
     */
    public static final short GET_GROUP_MEMBER_IDS_RESPONSE = 0x322;

    /**
     * 服务器像客户端发出群组相关信息更新的通知
     */
    public static final short SEND_GROUP_IDS_TO_CLIENT_REQUEST = 0x323;

    /**
     * 客户端接收到群组相关信息更新的通知后提示服务器已收到
     */
    public static final short SEND_GROUP_IDS_TO_CLIENT_RESPONSE = 0x324;

    /**
     * 服务器像客户端发出群组成员列表更新的通知
     */
    public static final short SEND_GROUP_MEMBER_IDS_TO_CLIENT_REQUEST = 0x325;

    /**
     * 客户端接收到群组成员列表更新的通知提示服务器已收到
     */
    public static final short SEND_GROUP_MEMBER_IDS_TO_CLIENT_RESPONSE = 0x326;

    /**
     * 服务器像客户端发出群组成员相关信息更新的通知
     */
    public static final short SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_REQUEST = 0x329;

    /**
     * 客户端接收到群组成员相关信息更新的通知提示服务器已收到
     */
    public static final short SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_RESPONSE = 0x330;

    /**
     * 获得群组成员详细信息的请求
     */
    public static final short GET_GROUP_MEMBER_DETAILS_REQUEST = 0x327;

    /**
     * 获得群组成员详细信息的应答
     */
    public static final short GET_GROUP_MEMBER_DETAILS_RESPONSE = 0x328;

    /**
     * 客户端像服务器发送群组修改备注的请求
     */
    public static final short SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_REQUEST = 0x333;

    /**
     * Replies to the remark change at 0x333, one above it. This pair is declared ahead of the
     * smaller 0x331 and 0x332 pair.
     */
    public static final short SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_RESPONSE = 0x334;

    /**
     * 修改群组列表的请求
     */
    public static final short MODIFY_OWN_GROUP_LIST_REQUEST = 0x331;

    /**
     * 修改群组列表的应答
     */
    public static final short MODIFY_OWN_GROUP_LIST_RESPONSE = 0x332;

    /**
     * 发送群组详细信息给客户端的请求
     */
    public static final short SEND_GROUP_DETAILS_TO_CLIENT_REQUEST = 0x335;

    /**
     * 客户端返回群组详细信息的应答
     */
    public static final short SEND_GROUP_DETAILS_TO_CLIENT_RESPONSE = 0x336;

    /**
     * 获得群组详细信息的请求
     */
    public static final short GET_GROUP_DETAILS_REQUEST = 0x337;

    /**
     * 获得群组详细信息的应答
     */
    public static final short GET_GROUP_DETAILS_RESPONSE = 0x338;

    /**
     * 屏蔽群组消息的请求
     */
    public static final short SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_REQUEST = 0x339;

    /**
     * 屏蔽群组消息的应答
     */
    public static final short SNED_SHIELD_GROUP_MESSAGE_TO_SELF_CLIENTS_RESPONSE = 0x340;

    /**
     * 通过群组ID获得群组信息的请求
     */
    public static final short GET_GROUP_BY_ID_REQUEST = 0x341;

    /**
     * 通过群组ID获得群组信息的应答
     */
    public static final short GET_GROUP_BY_ID_RESPONSE = 0x342;

    /**
     * 请求选定的群组信息的详细信息
     */
    public static final short SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_REQUEST = 0x343;

    /**
     * 应答选定群组的信息的详细信息的请求
     */
    public static final short SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_RESPONSE = 0x344;

    /**
     * 发送群组权限被修改的请求
     */
    public static final short SEND_GROUP_PERMISSION_UPDATE_TO_CLIENT_REQUEST = 0x345;

    /**
     * 发送群组权限被修改的应答
     */
    public static final short SEND_GROUP_PERMISSION_UPDATE_TO_CLIENT_RESPONSE = 0x346;

    /**
     * 发送群主变更消息的请求
     */
    public static final short SEND_GROUP_CREATOR_IS_UPDATE_REQUEST = 0x349;

    /**
     * 发送群主变更消息的应答
     */
    public static final short SEND_GROUP_CREATOR_IS_UPDATE_RESPONSE = 0x350;


    /**
     * 单聊消息
     */
    public static final short SEND_MESSAGE_REQUEST = 0x401;

    /**
     * Reply code for the single-chat message at 0x401, one above it.
     */
    public static final short SEND_MESSAGE_RESPONSE = 0x402;

    /**
     * The group-chat counterpart of the single-chat pair takes the next two codes, 0x403 and
     * 0x404.
     */
    public static final short SEND_GROUP_MESSAGE_REQUEST = 0x403;

    /**
     * Reply to the group message 0x403, one above it.
     */
    public static final short SEND_GROUP_MESSAGE_RESPONSE = 0x404;

    /**
     * Custom messages get two pairs: 0x405 and 0x406 for the kind named server, and 0x407 and
     * 0x408 for the kind named client.
     */
    public static final short SEND_CUSTOM_SERVER_MESSAGE_REQUEST = 0x405;

    public static final short SEND_CUSTOM_SERVER_MESSAGE_RESPONSE = 0x406;

    public static final short SEND_CUSTOM_CLIENT_MESSAGE_REQUEST = 0x407;

    /**
     * Closes the custom pairs. The next pair, for audio and video signalling, starts at 0x409.
     */
    public static final short SEND_CUSTOM_CLIENT_MESSAGE_RESPONSE = 0x408;

    /**
     * 音视频消息
     */
    public static final short SEND_RTC_SIGNAL_MESSAGE_REQUEST = 0x409;

    /**
     * As with 0x110, 0x409 is followed by 0x410. The audio and video reply is therefore 1040 in
     * decimal, while its request is 1033.
     */
    public static final short SEND_RTC_SIGNAL_MESSAGE_RESPONSE = 0x410;

    /**
     * 撤回消息
     */
    public static final short WITHDRAW_MESSAGE_REQUEST = 0x411;

    /**
     * Reply to the withdraw request 0x411, following the same plus-one rule as the other pairs.
     */
    public static final short WITHDRAW_MESSAGE_RESPONSE = 0x412;

    /**
     * 发送输入状态信息
     */
    public static final short SEND_INPUT_STATE_REQUEST = 0x417;

    /**
     * The input state pair starts at 0x417, so 0x413 to 0x416 are not defined in this class.
     */
    public static final short SEND_INPUT_STATE_RESPONSE = 0x418;


    /**
     * 通知消息
     */
    public static final short SEND_NOTIFYCATION_REQUEST = 0x601;

    /**
     * Reply to the notification request 0x601, one above it. The 0x06 block restarts its low byte
     * at 01 rather than continuing from the 0x04 block.
     */
    public static final short SEND_NOTIFYCATION_RESPONSE = 0x602;

    /**
     * The group notification pair follows the single one at 0x603 and 0x604, mirroring how the
     * group message pair follows the single message pair.
     */
    public static final short SEND_GROUP_NOTIFYCATION_REQUEST = 0x603;

    /**
     * Last code of the 0x06 block. The server error message at 0x701 below has no reply constant
     * in this class.
     */
    public static final short SEND_GROUP_NOTIFYCATION_RESPONSE = 0x604;

    /**
     * Keep alive request.
     */
    public static final short KEEP_ALIVE_REQUEST = 0x4001;

    /**
     * Keep alive response
     */
    public static final short KEEP_ALIVE_RESPONSE = 0x4002;


    /**
     * The delivery report pair shares the 0x40 high byte with keep-alive. 0x4003 is 16387, still
     * below 32767, the largest short, so no cast is needed.
     */
    public static final short MESSAGE_DELIVER_REPORT_REQUEST = 0x4003;

    /**
     * This is the largest code in the class, 0x4004 or 16388. A code of 0x8000 or more would not
     * fit a short without a cast and would become negative.
     */
    public static final short MESSAGE_DELIVER_REPORT_RESPONSE = 0x4004;

    /**
     * 服务器发送的检错消息
     */
    public static final short SERVER_ERROR_MESSAGE_REQUEST = 0x701;

}
