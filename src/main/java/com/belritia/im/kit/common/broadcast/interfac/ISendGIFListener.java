/*
 * Callback that receives an Emojicon chosen to be sent as a message.
 */
package com.belritia.im.kit.common.broadcast.interfac;

import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;

/**
 * A screen that sends the big emoji (GIF) picked on the emoji panel.
 */
public interface ISendGIFListener {
    void sendGIFCallback(Emojicon emojicon);
}
