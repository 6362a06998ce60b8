/*
 * Callback for a screen that reacts when the keyboard stops showing.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * Told that the keyboard is going away.
 */
public interface IKeyboardNoShowZDTalkListener {
    void onKeyboardNoShowing();
}
