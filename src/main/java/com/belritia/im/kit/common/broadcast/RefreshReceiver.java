/*
 * Routes two broadcast actions to the object it was built with, calling a method only when that
 * object implements the matching listener interface.
 */
package com.belritia.im.kit.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belritia.im.kit.common.broadcast.interfac.IKeyboardNoShowZDTalkListener;
import com.belritia.im.kit.common.broadcast.interfac.ISendGIFListener;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.google.gson.Gson;

/**
 * The receiver RefreshReceiverUtils registers: hands each broadcast to the screen that created it,
 * through the listener interface that screen implements.
 */
public class RefreshReceiver extends BroadcastReceiver {

    /**
     * Kept as Object so one receiver class can serve screens implementing either interface, both
     * or neither.
     */
    private final Object listener;

    public RefreshReceiver(Object listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, or one whose interface the listener lacks, is ignored.
        if ("action_send_gif_message_zdtalk".equals(action) && listener instanceof ISendGIFListener) {
            // Gson returns null for a missing extra, so the callback then gets null; malformed
            // JSON throws JsonSyntaxException here.
            Emojicon emojicon = new Gson().fromJson(intent.getStringExtra("messageContent"), Emojicon.class);
            ((ISendGIFListener) listener).sendGIFCallback(emojicon);
        } else if ("action_keyboard_no_show_zdtalk".equals(action)
                && listener instanceof IKeyboardNoShowZDTalkListener) {
            ((IKeyboardNoShowZDTalkListener) listener).onKeyboardNoShowing();
        }
    }
}
