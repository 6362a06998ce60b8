/*
 * Callbacks the input bar fires as its text turns empty or non-empty.
 */
package com.belritia.im.kit.widget.chatinputview.interfaces;

/**
 * Shows the send button while the input holds text.
 */
public interface SendBtnListener {
    void hideSendBtn();

    void showSendBtn();
}
