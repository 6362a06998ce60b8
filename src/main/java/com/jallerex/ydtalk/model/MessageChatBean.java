/*
 * Chat item for text messages whose content is a JSON MessageJsonBean, decoded with Gson from
 * either an incoming message or a stored chat record. Both loaders fill jsonBean only when the
 * base properties initialize, and both return false in every case.
 */
package com.jallerex.ydtalk.model;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.google.gson.Gson;

public class MessageChatBean extends BaseChatBean {

    private MessageJsonBean jsonBean;

    public MessageChatBean() {
        setMessageFormat( MessageFormat.TEXT);
    }

    public MessageJsonBean getJsonBean() {
        return jsonBean;
    }

    public void setJsonBean(MessageJsonBean jsonBean) {
        this.jsonBean = jsonBean;
    }

    @Override
    public boolean setContent(String content) {
        return true;
    }

    @Override
    public boolean fromArrowRequest(Context context, ArrowMessage arrowMessage, String formatContent) {
        if(initBaseProperties(context,arrowMessage)){
            jsonBean = getJsonBean(formatContent);
        }
        return false;
    }

    /**
     * Any parse exception is swallowed and yields null, so code reading jsonBean must handle a
     * null bean.
     */
    private MessageJsonBean getJsonBean(String json){
        MessageJsonBean bean = null;
        try{
            bean = new Gson().fromJson(json,MessageJsonBean.class);
        }catch (Exception e){
        }
        return bean;
    }

    @Override
    public boolean fromChatInfo(Context context, ChatInfo chatInfo, String formatContent) {
        if(initBaseProperties(context,chatInfo)){
            // Unlike fromArrowRequest, this parses the stored record's own content and ignores
            // formatContent.
            jsonBean = getJsonBean(chatInfo.getContent());
        }
        return false;
    }
}
