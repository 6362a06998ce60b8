/*
 * Sends strings as custom client messages through MessageOperator, tagging each kind with its own
 * message type code and routing all of them with TEST_CustomServerId. Each method turns the text
 * into bytes with the platform default charset and passes the source and destination ids through
 * unchanged. A ServiceNotBindException is caught and printed rather than thrown, so when the
 * service is not bound the callers get 0 as the record id, or nothing at all for drawCommand.
 */
package com.jallerex.ydtalk.manager;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.client.MessageOperator;

public class SendMessageManger {
    private static final String TAG = "SendMessageManager";

    public static final short TEST_CustomServerId = 1;
    public static final short EXTRA_CustomServerId = 5;

    public static final short MESSAGE = 1794;
    public static final short HEART_BEATS = 1873;
    public static final short DRAW_COMMAND = 1795;

    public static long sendMessage(Context context, int sourceId, int desId, String Message){

        long recordId = 0;
        try {
            // A null Message throws NullPointerException here, and that exception is not caught.
            byte[] objByte = Message.getBytes();
            recordId = MessageOperator.SendClientCustomMessage(context, sourceId, desId, TEST_CustomServerId, MESSAGE, objByte);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return recordId;
    }


    // 心跳数据
    public static long sendHeartBeats(Context context, int sourceId, int desId, String Message){

        long recordId = 0;
        try {
            byte[] objByte = Message.getBytes();
            recordId = MessageOperator.SendClientCustomMessage(context, sourceId, desId, TEST_CustomServerId, HEART_BEATS, objByte);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        return recordId;
    }

    /**
     * 画板命令
     * @param context
     * @param sourceId
     * @param desId
     * @param Message
     */
    public static void drawCommand(Context context, int sourceId, int desId, String Message){
        try {
            byte[] objByte = Message.getBytes();
            // The record id this call returns is discarded, so callers cannot track this send.
            MessageOperator.SendClientCustomMessage(context, sourceId, desId, TEST_CustomServerId, DRAW_COMMAND, objByte);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }
}
