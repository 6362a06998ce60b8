package com.belritia.arrow.core;

import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendInputStateRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;

/**
 * 消息相关回调监听器
 */
public interface ArrowIMMessageListener
{
     /**
     * 接收到好友消息
     * 
     * @param message
     *            单聊消息通知对象
     */
     void onReceiveMessage(SendMessageRequest message);

     /**
     * 接收群消息通知
     * 
     * @param message
     *            群聊消息通知
     */
     void onReceiveGroupMessage(SendGroupMessageRequest message);

     /**
     * 发送会话消息的回复
     * 
     * @param message
     *            发送会话消息的回复
     */
     void onSendMessageResponse(SendMessageResponse message);

     /**
     * 发送群消息回复
     * 
     * @param message
     */
     void onSendGroupMessageResponse(SendGroupMessageResponse message);

     /**
     * 用户输入状态通知
     * 
     * @param message
     */
     void onReceiveInputState(SendInputStateRequest message);
    
}
