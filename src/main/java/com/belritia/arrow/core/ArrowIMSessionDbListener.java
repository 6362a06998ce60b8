/*
 * Callbacks without parameters, signalling session deletion, session update, read-status change
 * and message recall.
 */
package com.belritia.arrow.core;

/**
 * 会话库相关操作的回调接口
 */
public interface ArrowIMSessionDbListener
{

     void onSessionDeleteCallBack();

     void onSessionUpdateCallBack();

     void onSessionReadStatusUpdateCallBack();
     
     void onChatRecallCallBcak();
}
