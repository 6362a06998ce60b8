/*
 * Callback through which the input bar hands over the text to send.
 */
package com.belritia.im.kit.widget.chatinputview.interfaces;

/**
 * The screen that hosts the input bar: gets the text to send.
 */
public interface InputViewListener {
    void onSendTextMsg(String content);
}
