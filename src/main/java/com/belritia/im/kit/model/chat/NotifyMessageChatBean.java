package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.base.ArrowMessage;

/**
 * A system-notice chat entry (group and friend notifications): its text is the notify content.
 */
public class NotifyMessageChatBean extends BaseChatBean {

    private String notifyContent;

    public String getNotifyContent() {
        return notifyContent;
    }

    @Override
    public boolean setContent(String content) {
        this.notifyContent = content;
        return true;
    }

    @Override
    public boolean fromArrowRequest(Context context, ArrowMessage arrowMessage, String formatContent) {
        return initBaseProperties(context, arrowMessage) && setContent(formatContent);
    }

    @Override
    public boolean fromChatInfo(Context context, ChatInfo chatInfo, String formatContent) {
        return initBaseProperties(context, chatInfo) && setContent(chatInfo.getContent());
    }
}
