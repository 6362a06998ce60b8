/*
 * Renders a system-notice row with one layout for both directions. The notice text is shown only
 * when the bean's message format is a chat notify and the bean is a NotifyMessageChatBean; any
 * other bean hides the notice area. setBaseDisplay is overridden to do nothing, so the inherited
 * base display step makes no changes to this row.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.NotifyMessageChatBean;

public class ChatSystemNotifyRaw extends ChatRaw {

    protected TextView systemNotifyTxt;
    protected LinearLayout systemNotifyLinear;
    
    public ChatSystemNotifyRaw(Context context, BaseChatBean chatBean, int position, BaseAdapter adapter,
            ChatRawItemClickListener chatRawItemClickListener, ChatFileRawCallBack fileRawCallBack) {
        // Options are passed as null.
        super(context, chatBean, position, adapter, null, chatRawItemClickListener, fileRawCallBack);
    }
    
    @Override
    protected void onInflatView() {
        // Every notice uses this one layout, with no left or right choice.
        inflater.inflate(R.layout.chatting_system_notify, this);
    }

    @Override
    protected void onInitSelfView() {
        systemNotifyLinear = (LinearLayout)findViewById(R.id.notifyLinear);
        systemNotifyTxt = (TextView) findViewById(R.id.notifyTxt);
    }
    
    @Override
    public void onDisplayChatView(BaseChatBean chatBean, int position) {
        super.onDisplayChatView(chatBean, position);
        // Also called with a null bean; setSystemNotifyDislpay then leaves the notice area as it
        // was.
        setSystemNotifyDislpay(chatBean);
    }
    
    @Override
    protected void setBaseDisplay() {
        //系统通知视图不设置基类的显示信息
    }
    
    /**
     * 系统通知显示区域
     */
    private void setSystemNotifyDislpay(BaseChatBean entity) {
        if(entity != null) {
            // Both checks must hold: a notify format on any other bean type still hides the area,
            // and the type check keeps the cast below from throwing.
            if(entity.getMessageFormat().isChatNotify() && entity instanceof NotifyMessageChatBean) {
                NotifyMessageChatBean bean = (NotifyMessageChatBean)entity;
                systemNotifyLinear.setVisibility(View.VISIBLE);
                systemNotifyTxt.setText(bean.getNotifyContent());
            }else {
                //非通知消息时隐藏通知区域
                systemNotifyLinear.setVisibility(View.GONE);
            }
        }
    }
    
}
