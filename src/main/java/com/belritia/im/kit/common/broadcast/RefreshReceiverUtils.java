/*
 * Registers RefreshReceiver instances for, and sends, in-app broadcasts that tell screens to
 * refresh profile, group, contact, session and chat state, or to take a picked image, file, video,
 * location or red packet. Each register method builds an IntentFilter from one or more action
 * string literals and passes it to registerBroadCast, which uses the process-wide
 * LocalBroadcastManager. Each send method builds an Intent with the matching action plus extras
 * and passes it to sendBroadCast. Senders and receivers meet only when the literal action strings
 * match exactly. Local registrations are undone with unRegisterRefreshReceiver, while the headset
 * pair registers and unregisters through the Context itself.
 */
package com.belritia.im.kit.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;

import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册与发送刷新相关广播的工具类
 *
 */
public class RefreshReceiverUtils {

    /**
     * 个人信息更新
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerPsersonInfoUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        // A null context or receiver makes the call do nothing, with no error, so a caller cannot
        // tell that nothing was registered.
        if (CTX != null && refreshReceiver != null) {
            IntentFilter filter = new IntentFilter();
            // Must stay identical to the action set in sendPsersonInfoUpdate, or the receiver
            // never fires.
            filter.addAction("action_person_info_update_result");
            //这里使用的本地广播
            registerBroadCast(CTX, refreshReceiver, filter);
        }
    }

    /**
     * 发送补齐个人信息成功
     *
     * @param CTX
     */
    public static void sendPsersonInfoUpdate(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            // Carries no extras; receivers only learn that the update happened.
            intent.setAction("action_person_info_update_result");
            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }


    /**
     * 个人信息项的更新
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerPsersonInfoItemUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            IntentFilter filter = new IntentFilter();
            // This one action is shared by the nickname, signature and age updates; receivers tell
            // them apart by which extra key is present.
            filter.addAction("action_person_info_item_update");
            //这里使用的本地广播
            registerBroadCast(CTX, refreshReceiver, filter);
        }
    }

    /**
     * 注册键盘将要隐藏的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerKeyboardNoShow(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            IntentFilter filter = new IntentFilter();
            // Paired with sendKeyboardNoShow, which uses the same literal.
            filter.addAction("action_keyboard_no_show_zdtalk");
            //这里使用的本地广播
            registerBroadCast(CTX, refreshReceiver, filter);
        }
    }

    /**
     * 发送键盘将要隐藏的广播
     *
     * @param CTX
     */
    public static void sendKeyboardNoShow(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_keyboard_no_show_zdtalk");
            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * 注册聊天界面的Broadcast接收器(发送消息，清空聊天消息，红包)
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerChatActReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        // The filter holds three actions, so the receiver's onReceive must switch on getAction to
        // tell them apart.
        if (CTX != null && refreshReceiver != null) {
            registerBroadCast(CTX, refreshReceiver, getChatActFilter());
        }
    }


    /**
     * action_chat_choose_send_msg alone is sent by sendChatChooseImage, sendChatLocation,
     * sendChatChooseFile and sendChatChooseVideo, which differ only in their extra key. The other
     * two actions come from sendCleanChatMsg and sendRedPacketBroadCast.
     */
    private static IntentFilter getChatActFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_chat_choose_send_msg");
        filter.addAction("action_clean_chat_record");
        filter.addAction("action_send_redPacket");
        return filter;
    }


    /**
     * 注册聊天界面的Broadcast的Reply信息刷新
     */
    public static void registerReplyRefreshChatReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendRefreshChatList.
            registerBroadCast(CTX, refreshReceiver, getFilter("reply_refresh_chat"));
        }
    }


    /**
     * 注册发送消息成功的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerSuccessSendMsgZDTalkReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendMessageSuccessZDTalk, which puts the raw string under messageContent.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_send_message_success_zdtalk"));
        }
    }

    /**
     * 注册发送GIF表情的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerSendGIFMsgZDTalkReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendMessageGIFZDTalk, which also uses the messageContent key but fills it
            // with Gson JSON of an Emojicon.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_send_gif_message_zdtalk"));
        }
    }


    /**
     * 注册聊天choose信息的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerChatChooseMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Covers the same action as the chat activity filter, but without the clean-record and
            // red-packet actions.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_chat_choose_send_msg"));
        }
    }


    /**
     * 注册聊天背景选择信息的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerChatBGChooseMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendChatBGChooseImage; a separate action keeps background picks out of
            // the normal message-send flow.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_chat_bg_choose_send_msg"));
        }
    }

    /**
     * 注册聊天背景设置消息的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerChatSetBGMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendChatBGSetImage, which carries no extras.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_chat_bg_set_send_msg"));
        }
    }

    /**
     * 注册朋友圈发送choose信息的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerMomentsSendChooseReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendMomentsSendChooseImage.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_moments_send_choose"));
        }
    }

    /**
     * 注册刷新会话列表的广播
     */
    public static void registerUpdateSessionReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendUpdateSessionList.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_refresh_session_list"));
        }
    }

    /**
     * 清空聊天记录
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerCleanChatMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendCleanChatMsg.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_clean_chat_record"));
        }
    }


    /**
     * 群列表
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerGroupListUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendGroupListUpdate.
            registerBroadCast(CTX, refreshReceiver, getFilter("action_group_list_update"));
        }
    }

    /**
     * 修改好友备注名
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerModifyMarkNameReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Matched by sendModifyMarkNameBroadCast, which carries targetId and remarkName.
            registerBroadCast(CTX, refreshReceiver, getFilter("modify_friend_markname"));
        }
    }

    /**
     * 发送个人信息新的信息项内容
     *
     * @param CTX
     * @param type  1 昵称，5 签名
     * @param value
     */
    public static void sendPsersonInfoItemUpdate(Context CTX, int type, String value) {
        // Without a context nothing is sent.
        if (CTX != null) {
            Intent intent = new Intent();
            String key = null;
            // Only type 1 and type 5 map to a key. For example, type 5 with "hi" puts
            // updateSignature="hi" on the intent.
            if (type == 1) {
                key = "updateNickName";
            } else if (type == 5) {
                key = "updateSignature";
            }

            // Any other type leaves key null, so the broadcast still goes out with no extras and
            // receivers see an item update with nothing to apply.
            if (!StringUtils.isEmpty(key)) {
                intent.putExtra(key, value);
            }
            sendPsersonInfoItemUpdate(CTX, intent);
        }
    }

    /**
     * 发送个人信息新的年龄
     *
     * @param CTX
     * @param type 未使用
     * @param age
     */
    public static void sendPsersonInfoAgeUpdate(Context CTX, int type, int age) {
        // The type argument is ignored, and the age goes out as an int extra. The context is not
        // checked here; the private overload drops the intent when it is null.
        Intent intent = new Intent();
        intent.putExtra("ageUpdate", age);
        sendPsersonInfoItemUpdate(CTX, intent);
    }


    /**
     * The action is set here, after the callers have added their extras, so every item update
     * shares one action whichever public overload built it.
     */
    private static void sendPsersonInfoItemUpdate(Context CTX, Intent intent) {
        if (CTX != null && intent != null) {
            intent.setAction("action_person_info_item_update");
            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * 注册接收群相关更新
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerGroupInfoItemUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            registerBroadCast(CTX, refreshReceiver, getFilter("action_group_info_item_update"));
        }
    }

    /**
     * 发送群信息项的更新
     *
     * @param CTX
     * @param type  1 群名称，2 群简介
     * @param value
     */
    public static void sendGroupInfoItemUpdate(Context CTX, int type, String value) {
        // Type 1 maps to updateGroupName and type 2 to updateGroupIntroduce.
        if (CTX != null) {
            Intent intent = new Intent();
            String key = null;
            if (type == 1) {
                key = "updateGroupName";
            } else if (type == 2) {
                key = "updateGroupIntroduce";
            }

            // As with personal items, an unknown type still sends the broadcast, only without an
            // extra.
            if (!StringUtils.isEmpty(key)) {
                intent.putExtra(key, value);
            }
            // Unlike the personal-info path, the action is set inline rather than through a shared
            // helper.
            intent.setAction("action_group_info_item_update");
            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * 注册接收添加群成员的广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerInviteFriend2GroupReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            registerBroadCast(CTX, refreshReceiver, getFilter("action_invite_friend_2_group"));
        }
    }

    /**
     * Two actions go to one receiver; this class sends only refresh_contact_list, through
     * sendFriendListUpdate, and receivers use getAction to tell the two apart.
     */
    public static void registerFriendListReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            List<String> action = new ArrayList<String>();
            action.add("refresh_contact_list");
            action.add("action_friend_update_remarkname");
            registerBroadCast(CTX, refreshReceiver, getFilter(action));
        }
    }

    /**
     * A single action still goes through the list overload of getFilter.
     */
    public static void registerGroupSettingReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            List<String> action = new ArrayList<String>();
            action.add("refresh_group_setting");
            registerBroadCast(CTX, refreshReceiver, getFilter(action));
        }
    }

    /**
     * Paired with sendRefreshRedPoint.
     */
    public static void registerRefreshRedPoint(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            List<String> action = new ArrayList<String>();
            action.add("action_refresh_red_point");
            registerBroadCast(CTX, refreshReceiver, getFilter(action));
        }
    }

    public static void sendRefreshRedPoint(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            // Carries no extras; the receiver recomputes its red-dot state itself.
            intent.setAction("action_refresh_red_point");
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * groupId is stored as an int extra, so receivers must read it with getIntExtra and a default.
     */
    public static void sendInviteFriend2Group(Context CTX, int groupId) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.setAction("action_invite_friend_2_group");

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * The string is passed through unchanged and may be null.
     */
    public static void sendMessageSuccessZDTalk(Context CTX, String messglist) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.putExtra("messageContent", messglist);
            intent.setAction("action_send_message_success_zdtalk");

            sendBroadCast(CTX, intent);
        }
    }

    public static void sendMessageGIFZDTalk(Context CTX, Emojicon emojicon) {
        if (CTX != null) {
            Intent intent = new Intent();
            // Gson turns the Emojicon into JSON so it can travel as a String extra, and the
            // receiver has to parse it back with Gson. A null emojicon becomes the text "null".
            Gson gson = new Gson();
            String json = gson.toJson(emojicon);
            intent.putExtra("messageContent", json);
            intent.setAction("action_send_gif_message_zdtalk");

            sendBroadCast(CTX, intent);
        }
    }


    /**
     * The list is sent as a JSON array string under chatChooseImageMutipule. For example,
     * ["a.jpg","b.jpg"] arrives as that exact text and must be parsed back into a List<String>.
     */
    public static void sendChatChooseImage(Context CTX, List<String> imageList) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_chat_choose_send_msg");
            Gson gson = new Gson();
            String json = gson.toJson(imageList);
            intent.putExtra("chatChooseImageMutipule", json);

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * The location goes out as a plain string under chatChooseLocation, on the same action as
     * images, files and video.
     */
    public static void sendChatLocation(Context CTX, String location) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_chat_choose_send_msg");
            intent.putExtra("chatChooselocation", location);

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * Uses the same extra key as chat image picks but a different action, so only background
     * receivers react.
     */
    public static void sendChatBGChooseImage(Context CTX, List<String> imageList) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_chat_bg_choose_send_msg");
            Gson gson = new Gson();
            String json = gson.toJson(imageList);
            intent.putExtra("chatChooseImageMutipule", json);

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * A bare signal with no extras.
     */
    public static void sendChatBGSetImage(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_chat_bg_set_send_msg");

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * Uses the same JSON-list format and key as the chat image picks, but with the moments action.
     */
    public static void sendMomentsSendChooseImage(Context CTX, List<String> imageList) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_moments_send_choose");
            Gson gson = new Gson();
            String json = gson.toJson(imageList);
            intent.putExtra("chatChooseImageMutipule", json);

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * A bare signal; the session list reloads its own data.
     */
    public static void sendUpdateSessionList(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_refresh_session_list");
            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * A bare signal; it reaches both the chat activity filter and registerCleanChatMsgReceiver.
     */
    public static void sendCleanChatMsg(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_clean_chat_record");
            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * Files use the key chatChooseFileMutipule, which differs from the image key; that is how the
     * receiver of the shared action tells a file pick from an image pick.
     */
    public static void sendChatChooseFile(Context CTX, List<String> fileList) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_chat_choose_send_msg");
            Gson gson = new Gson();
            String json = gson.toJson(fileList);
            intent.putExtra("chatChooseFileMutipule", json);

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * The video path is a plain string under chatChooseVideo, not JSON.
     */
    public static void sendChatChooseVideo(Context CTX, String videofile) {
        if (CTX != null) {

            Intent intent = new Intent();
            intent.setAction("action_chat_choose_send_msg");
            intent.putExtra("chatChooseVideo", videofile);

            //这里使用的本地广播
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * Matched by registerGroupListUpdateReceiver.
     */
    public static void sendGroupListUpdate(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_group_list_update");
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * Reaches receivers from registerFriendListReceiver.
     */
    public static void sendFriendListUpdate(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("refresh_contact_list");
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * 发送刷新聊天列表广播
     *
     * @param CTX
     * @param intent 未使用
     */
    public static void sendRefreshChatList(Context CTX, Intent intent) {
        // The intent parameter is ignored; a fresh intent with only the reply_refresh_chat action
        // is sent, so extras on the argument never arrive.
        if (CTX != null) {
            Intent intent2 = new Intent();
            intent2.setAction("reply_refresh_chat");
            sendBroadCast(CTX, intent2);
        }
    }

    /**
     * Both the id and the name travel as extras on one broadcast, so receivers can update a single
     * entry.
     */
    public static void sendModifyMarkNameBroadCast(Context CTX, int targetId, String remarkName) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("modify_friend_markname");
            intent.putExtra("targetId", targetId);
            intent.putExtra("remarkName", remarkName);
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * 发送红包消息的广播
     * @param CTX
     * @param imChatMessageContentStr
     */
    public static void sendRedPacketBroadCast(Context CTX, String imChatMessageContentStr) {
        // The message content string goes under chatIntentRedPacket, and the send action reaches
        // receivers from registerChatActReceiver.
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction("action_send_redPacket");
            intent.putExtra("chatIntentRedPacket",imChatMessageContentStr);
            sendBroadCast(CTX, intent);
        }
    }

    /**
     * 监听耳机设备状态(系统广播)
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerMonitorHeadsetStateBroadCast(Context CTX, RefreshReceiver refreshReceiver) {
        // Headset plug and becoming-noisy intents are system broadcasts. LocalBroadcastManager
        // only delivers intents sent through it in this process, so this registration goes
        // directly through the Context.
        if (CTX != null && refreshReceiver != null) {
            List<String> action = new ArrayList<String>();
            action.add(Intent.ACTION_HEADSET_PLUG);
            action.add(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            // Because this is a Context registration, it has to be undone with
            // unRegisterMonitorHeadsetStateReceiver, not with unRegisterRefreshReceiver.
            CTX.registerReceiver(refreshReceiver, getFilter(action));
        }
    }

    /**
     * 取消注册 监听耳机设备状态
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void unRegisterMonitorHeadsetStateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
            // currently registered, so calling this twice fails.
            CTX.unregisterReceiver(refreshReceiver);
        }
    }


    /**
     * Adds every string in order. An empty list yields a filter with no actions, which matches no
     * intent.
     */
    private static IntentFilter getFilter(List<String> action) {
        IntentFilter filter = new IntentFilter();
        for (String s : action) {
            filter.addAction(s);
        }
        return filter;
    }

    /**
     * The single-action form used by most register methods.
     */
    private static IntentFilter getFilter(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        return filter;
    }

    /**
     * LocalBroadcastManager is a per-process singleton, so intents never leave the app.
     * Registering the same receiver with several filters adds a separate registration for each.
     */
    private static void registerBroadCast(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private static void sendBroadCast(Context context, Intent intent) {
        // Delivery is asynchronous on the main thread. The boolean result, which says whether any
        // receiver matched, is discarded, so sends with no listener fail silently.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Removes every local registration of this receiver across all its filters. It does not touch
     * the Context registration made for headset events.
     */
    public static void unRegisterRefreshReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            LocalBroadcastManager.getInstance(CTX).unregisterReceiver(refreshReceiver);
        }
    }

}
